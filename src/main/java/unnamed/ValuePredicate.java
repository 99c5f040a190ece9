package unnamed;

/** Lightweight-Stream-API's LongPredicate under the name FilteringIterator uses. */
public interface ValuePredicate extends com.annimon.stream.function.LongPredicate {
}
