/*
 * Base of the character matchers.
 */
package support;

public abstract class CharMatcherBase {
    protected CharMatcherBase() {
    }

    public abstract boolean matches(char c);
}
