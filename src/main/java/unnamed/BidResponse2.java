package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * @param bidId 竞价Id
 * @param noBidReason 不竞价原因
 * @param seatBids 竞价列表
 *
 */
public class BidResponse2 {

    /**
     * fastjson maps these fields to the short JSON keys bidid, nbr and seatbid.
     */
    @JSONField(name = "bidid")
    public String bidId;

    @JSONField(name = "nbr")
    public String noBidReason;

    @JSONField(name = "seatbid")
    public List<SeatBid> seatBids;

    public static class SeatBid {

        @JSONField(name = "bid")
        public List<Bid> bids;

        /**
         * @param winNoticeUrl 竞胜广播
         * @param lossNoticeUrl 竞败广播
         * @param price 竞价广告价格
         */
        public static class Bid {

            /**
             * The price is kept as the raw JSON string, and no numeric parsing happens here.
             */
            @JSONField(name = "price")
            public String price;

            @JSONField(name = "nurl")
            public String winNoticeUrl;

            @JSONField(name = "lurl")
            public String lossNoticeUrl;
        }


    }
}
