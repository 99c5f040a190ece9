package unnamed;

/**
 * The answer of an asynchronous request: a result or an error text.
 */
public interface ResultCallback2<T> {
    void onSuccess(T result);

    void onFail(String errorInfo);
}
