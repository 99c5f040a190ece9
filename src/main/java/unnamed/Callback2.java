package unnamed;

/**
 * Where the response of a request sent through a RequestSender.Chain goes.
 */
public interface Callback2 {
}
