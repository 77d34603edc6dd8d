package camera;

import support.StateOrdinals;

public final class StateIndex {
    private StateIndex() {
    }

    public static int of(int state) {
        return StateOrdinals.ordinal(state);
    }
}
