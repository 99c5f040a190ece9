/*
 * Callback that receives a ResponseHolder and a result object once an operation finishes.
 */
package unnamed;

/**
 * 功能描述：操作后的回调通知
 *
 */
public interface ResultCallback {
    void onResult(ResponseHolder holder, Object data);
}
