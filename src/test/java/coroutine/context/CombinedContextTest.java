/*
 * Tests CombinedContext's get, plus, minusKey, fold order and equality.
 */
package coroutine.context;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The tests build contexts from three elements that differ only by key, then check lookup,
 * replacement, removal and equality through toString and assertSame.
 */
public class CombinedContextTest {
    /**
     * Has only a key and a name; toString returns the name so a context's toString lists its
     * elements by name, and since equals is not overridden two Els are equal only when they are
     * the same object.
     */
    static class El implements ContextElement {
        final ContextKey<?> key;
        final String name;

        El(ContextKey<?> key, String name) { this.key = key; this.name = name; }

        public ContextKey<?> getKey() { return key; }

        public String toString() { return name; }
    }

    final ContextKey<El> ka = new ContextKey<El>() {}, kb = new ContextKey<El>() {}, kc = new ContextKey<El>() {};
    final El a = new El(ka, "a"), b = new El(kb, "b"), c = new El(kc, "c");
    /**
     * Built left to right, so the toString checks show insertion order, oldest first: [a, b, c].
     */
    final CoroutineContextBase abc = a.plus(b).plus(c);

    @Test
    public void getPlusMinusKeyAndFoldOrder() {
        assertEquals("[a, b, c]", abc.toString());
        assertSame(b, abc.get(kb));
        El a2 = new El(ka, "a2");
        // Adding a2 under ka drops a and appends a2 at the end, giving [b, c, a2].
        CoroutineContextBase ctx = abc.plus(a2);
        assertSame(a2, ctx.get(ka));
        assertEquals("[b, c, a2]", ctx.toString());
        assertEquals("[a, c]", abc.minusKey(kb).toString());
        // Removing a key that is absent gives back the same instance, not a copy.
        assertSame(abc, abc.minusKey(new ContextKey<El>() {}));
        // When one element is left after removal the result is that element itself; removing the
        // only element gives EmptyContext.INSTANCE.
        assertSame(b, a.plus(b).minusKey(ka));
        assertSame(EmptyContext.INSTANCE, b.minusKey(kb));
        assertNull(a.plus(b).get(kc));
    }

    @Test
    public void equalsRegardlessOfOrderButNotOfLength() {
        CoroutineContextBase cba = c.plus(b).plus(a);
        // Order does not matter for equality or for the hash code.
        assertEquals(abc, cba);
        assertEquals(abc.hashCode(), cba.hashCode());
        // A context holding a subset of the elements is unequal, checked both ways.
        assertNotEquals(abc, a.plus(b));
        assertNotEquals(a.plus(b), abc);
        // A second El named c under kc is a different object, so the contexts differ even though
        // they print the same.
        assertNotEquals(abc, a.plus(b).plus(new El(kc, "c")));
    }
}
