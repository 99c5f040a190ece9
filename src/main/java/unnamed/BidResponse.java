/*
 * Maps a bid response JSON through fastjson field names. It holds a token, a no-bid reason and a
 * list of seat bids, each holding bids with win and loss notification addresses and a price.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BidResponse {
    /**
     * dsp请求返回的tk字段
     */
    @JSONField(name = "token")
    public String token;

    /**
     * 无填充原因
     */
    @JSONField(name = "nbr")
    public String noBidReason;


    /**
     * 竞价响应
     */
    @JSONField(name = "seatbid")
    public List<SeatBid> seatBids;


    /**
     * Each seat bid wraps the list read from the JSON key bid.
     */
    public static class SeatBid {
        /**
         * 广告素材列表
         */

        @JSONField(name = "bid")
        public List<Bid> bids;


        /**
         * The price is kept as the raw JSON string, so callers parse it before comparing bids.
         */
        public static class Bid {

            /**
             * 竞胜通知地址，如果竞胜，则回调该地址
             */

            @JSONField(name = "nurl")
            public String notifyUrl;

            /**
             * lurl	竞败通知地址，如果竞价失败时，回调该地址
             */

            @JSONField(name = "lurl")
            public String lossUrl;

            /**
             * 出价
             */

            @JSONField(name = "price")
            public String price;

        }
    }

}
