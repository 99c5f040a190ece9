package unnamed;

/**
 * Holds the response of an operation, handed to ResultCallback.onResult.
 */
public class ResponseHolder {
}
