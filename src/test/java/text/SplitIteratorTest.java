/*
 * Tests SplitIterator's splitting, trimming, limit and hasNext.
 */
package text;

import static org.junit.Assert.*;

import com.google.common.collect.Lists;
import java.util.Iterator;
import java.util.NoSuchElementException;
import org.junit.Test;
import split.SplitConfig;
import support.CharMatcherBase;

public class SplitIteratorTest {
    /**
     * JUnit makes a new instance for each test, so the trimmer and limit one test sets do not
     * carry over into another.
     */
    private final SplitConfig cfg = new SplitConfig();

    /**
     * Collects every piece into a list so it can be compared with the expected list.
     */
    private Object split(String s) {
        return Lists.newArrayList(cfg.split(s));
    }

    @Test
    public void splitsAtDotsKeepingEmptyPieces() {
        // With the default '.' separator, two dots in a row and a trailing dot each give an empty
        // piece, and the spaces stay because nothing is trimmed by default.
        assertEquals(Lists.newArrayList("a", "", " b ", ""), split("a.. b ."));
        // Empty input gives one empty piece, not none.
        assertEquals(Lists.newArrayList(""), split(""));
        assertEquals("CharMatcher.is('\\u002E')", cfg.separator.toString());
        assertEquals("CharMatcher.none()", ConstantCharMatcher.NONE.toString());
    }

    @Test
    public void trimsAndLastPieceTakesTheRest() {
        cfg.trimmer = new CharMatcherBase() {
            @Override
            public boolean matches(char c) {
                return c == ' ';
            }
        };
        // Trimming spaces leaves the middle piece empty instead of dropping it.
        assertEquals(Lists.newArrayList("a", "", "b"), split(" a . . b "));
        cfg.limit = 2;
        // With limit 2 the second piece is the rest of the input, "b . c": its dots are not split,
        // and only its outer spaces are trimmed.
        assertEquals(Lists.newArrayList("a", "b . c"), split(" a . b . c  "));
        cfg.limit = 1;
        // Limit 1 gives the whole trimmed input as one piece.
        assertEquals(Lists.newArrayList("a.b"), split(" a.b "));
    }

    @Test
    public void hasNextDoesNotAdvance() {
        Iterator<String> it = cfg.split("x.y").iterator();
        assertTrue(it.hasNext());
        // A second hasNext must not consume a piece.
        assertTrue(it.hasNext());
        assertEquals("x", it.next());
        assertEquals("y", it.next());
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);
    }
}
