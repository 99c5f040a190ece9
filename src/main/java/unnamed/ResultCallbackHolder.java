package unnamed;

/**
 * Receives the outcome of a PostTask on the main thread.
 */
public interface ResultCallbackHolder {

    void onSuccess();

    /** code 0: no network; code 1: the request failed. */
    void onFail(int code);
}
