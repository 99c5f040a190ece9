// Stand-in for the vivo Union SDK's pay result: the order numbers and amount a payment reports.
package com.vivo.unionsdk.open;

public class OrderResultInfo {

    private final String cpOrderNumber;
    private final String transNo;
    private final String productPrice;

    private OrderResultInfo(String cpOrderNumber, String transNo, String productPrice) {
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
        this.productPrice = productPrice;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getProductPrice() {
        return productPrice;
    }

    /** Builder (obfuscated name kept); jueshi() builds. */
    public static class huren {
        private final String cpOrderNumber;
        private final String transNo;
        private final String productPrice;

        public huren(String cpOrderNumber, String transNo, String productPrice) {
            this.cpOrderNumber = cpOrderNumber;
            this.transNo = transNo;
            this.productPrice = productPrice;
        }

        public OrderResultInfo jueshi() {
            return new OrderResultInfo(cpOrderNumber, transNo, productPrice);
        }
    }
}
