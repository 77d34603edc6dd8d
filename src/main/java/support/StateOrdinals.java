/*
 * Maps a 1-based int-coded enum state to its ordinal; 0 stands for null.
 */
package support;

public final class StateOrdinals {
    private StateOrdinals() {
    }

    public static int ordinal(int state) {
        if (state < 1) {
            throw new IllegalArgumentException("state " + state);
        }
        return state - 1;
    }
}
