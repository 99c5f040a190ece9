package unnamed;

/**
 * Hands a result to a callback on the UI thread; a null callback is skipped.
 */
public final class ResultDispatcher {

    private ResultDispatcher() {
    }

    public static <T> void dispatchSuccess(ResultCallback2<T> callback, T result) {
        if (callback != null) {
            ThreadUtil.runInUiThread(() -> callback.onSuccess(result));
        }
    }

    public static void dispatchFail(ResultCallback2<?> callback, String error) {
        if (callback != null) {
            ThreadUtil.runInUiThread(() -> callback.onFail(error));
        }
    }
}
