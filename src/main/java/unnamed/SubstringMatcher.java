package unnamed;

/**
 * hamcrest's SubstringMatcher, whose subclasses decide a match in matchesSafely.
 */
public abstract class SubstringMatcher extends org.hamcrest.core.SubstringMatcher implements Matcher2<String> {

    protected SubstringMatcher(String substring) {
        super(substring);
    }

    @Override
    public abstract boolean matchesSafely(String item);

    @Override
    protected boolean evalSubstringOf(String string) {
        return matchesSafely(string);
    }
}
