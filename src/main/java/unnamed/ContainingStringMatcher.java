/*
 * A Hamcrest matcher that passes any string holding the given substring; containing is its
 * factory, and relationship supplies the word used in its description.
 */
package unnamed;

import org.hamcrest.Factory;
import org.hamcrest.Matcher;
import org.hamcrest.core.SubstringMatcher;

public class ContainingStringMatcher extends SubstringMatcher {

    public ContainingStringMatcher(String substring) {
        super(substring);
    }

    @Factory
    public static Matcher<String> containing(String substring) {
        return new ContainingStringMatcher(substring);
    }

    @Override
    public boolean evalSubstringOf(String item) {
        // An empty substring matches every string, because indexOf then returns 0.
        return item.indexOf(substring) >= 0;
    }

    @Override
    public String relationship() {
        return "containing";
    }
}
