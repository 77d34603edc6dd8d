/*
 * Maps a 1-based int-coded state to its ordinal (support.StateOrdinals).
 */
package camera;

import support.StateOrdinals;

public final class StateIndex {
    private StateIndex() {
    }

    public static int of(int state) {
        return StateOrdinals.ordinal(state);
    }
}
