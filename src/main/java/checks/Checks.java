/*
 * Precondition checks: each throws when its condition does not hold.
 */
package checks;

/**
 * Static precondition checks that throw on failure; the protected constructor lets subclasses
 * inherit them.
 */
public class Checks {
    protected Checks() {
    }

    public static void checkState(String message, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkState(boolean ok) {
        checkState(null, ok);
    }

    /**
     * Allows 0 through size inclusive: with size 3, index 3 passes while -1 or 4 throw.
     */
    public static int checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be in 0.." + size);
        }
        return index;
    }
}
