package unnamed;

/** hamcrest's Matcher under the name ContainingStringMatcher returns. */
public interface Matcher2<T> extends org.hamcrest.Matcher<T> {
}
