package unnamed;

/**
 * Marks the PayOrder constructor that starts an empty order.
 */
public final class OrderInitializer {
}
