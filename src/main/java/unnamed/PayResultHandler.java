/*
 * Channel handler built with 30003. It turns stored parameters into an OrderResultInfo and hands
 * it to the SdkHolder instance with the result code and a push flag. Failures go to BaseChannel.
 */
package unnamed;

import android.content.Context;

import com.vivo.unionsdk.open.OrderResultInfo;

/**
 * 支付结果
 */
public class PayResultHandler extends BaseChannel {

    private static final String orderAmountKey = "orderAmount";
    private static final String isRechargeKey = "isRecharge";
    private static final String resultCodeKey = "resultCode";
    private static final String payFailedCallbackKey = "PayFailedCallback";
    private static final String cpOrderNumberKey = "cpOrderNumber";
    private static final String pushBySdkKey = "pushBySdk";
    private static final String resultMsgKey = "resultMsg";
    private static final String transNoKey = "transNo";

    public PayResultHandler() {
        super(30003);
    }

    @Override
    public void onPayResult(Context context, boolean isRecharge) {
        // The builder takes the order number, transaction number and amount in that order; jueshi
        // yields the OrderResultInfo.
        OrderResultInfo orderResultInfo = new OrderResultInfo.huren(
                getParam(cpOrderNumberKey),
                getParam(transNoKey),
                getParam(orderAmountKey)).jueshi();
        // pushBySdk counts as true only for the exact string 1; null or any other value gives
        // false.
        SdkHolder.getInstance().notifyPayResult(orderResultInfo, getParam(resultCodeKey),
                "1".equals(getParam(pushBySdkKey)));
    }

    @Override
    public void onPayFailed(Context context, String msg) {
        super.onPayFailed(context, msg);
    }
}
