package unnamed;

import com.vivo.unionsdk.open.OrderResultInfo;

/**
 * Holds the game's pay callback and hands pay results on to it.
 */
public final class SdkHolder {

    /** The game's pay listener. */
    public interface PayCallback {
        void onPayResult(String resultCode, OrderResultInfo info, boolean pushBySdk);
    }

    private static final SdkHolder INSTANCE = new SdkHolder();

    private volatile PayCallback payCallback;

    public static SdkHolder getInstance() {
        return INSTANCE;
    }

    public void setPayCallback(PayCallback callback) {
        payCallback = callback;
    }

    /** The result code is passed on as it came; nothing here turns a result into a success. */
    public void notifyPayResult(OrderResultInfo info, String resultCode, boolean pushBySdk) {
        PayCallback callback = payCallback;
        if (callback != null) {
            callback.onPayResult(resultCode, info, pushBySdk);
        }
    }
}
