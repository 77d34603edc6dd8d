/*
 * Splits text at '.': each piece is trimmed with trimmer, and at most limit pieces come out, the
 * last one keeping the rest of the input.
 */
package split;

import support.CharMatcherBase;
import text.ConstantCharMatcher;
import text.SplitIterator;

public final class SplitConfig {
    public final ConstantCharMatcher separator = new ConstantCharMatcher(1);
    public CharMatcherBase trimmer = ConstantCharMatcher.NONE;
    public int limit = Integer.MAX_VALUE;

    /** The pieces of s, computed lazily on each iteration. */
    @SuppressWarnings("unchecked")
    public Iterable<String> split(CharSequence s) {
        return () -> new SplitIterator(this, s, separator);
    }
}
