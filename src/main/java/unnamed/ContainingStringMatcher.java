package unnamed;

import org.hamcrest.Factory;

public class ContainingStringMatcher extends SubstringMatcher {

    public ContainingStringMatcher(String substring) {
        super(substring);
    }

    @Factory
    public static Matcher2<String> containing(String substring) {
        return new ContainingStringMatcher(substring);
    }

    @Override
    public boolean matchesSafely(String item) {
        // An empty substring matches every string, because indexOf returns 0 for it.
        return item.indexOf(substring) >= 0;
    }

    @Override
    public String relationship() {
        return "containing";
    }
}
