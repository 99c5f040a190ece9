package unnamed;

/** Lightweight-Stream-API's BiFunction under the name ZipIterator uses. */
public interface BiCombiner<T, U, R> extends com.annimon.stream.function.BiFunction<T, U, R> {
}
