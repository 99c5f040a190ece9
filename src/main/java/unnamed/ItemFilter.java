package unnamed;

/** Lightweight-Stream-API's Predicate under the name FilterIterator uses. */
public interface ItemFilter<T> extends com.annimon.stream.function.Predicate<T> {
}
