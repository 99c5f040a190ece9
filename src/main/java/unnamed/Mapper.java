package unnamed;

/** Lightweight-Stream-API's Function under the name DistinctByIterator uses. */
public interface Mapper<T, R> extends com.annimon.stream.function.Function<T, R> {
}
