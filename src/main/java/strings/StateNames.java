/*
 * Names of encoder-session states, for logs.
 */
package strings;

public final class StateNames {
    private static final String[] SESSION = {"null", "NOT_INITIALIZED", "INITIALIZING", "PENDING_RELEASE", "READY", "RELEASED"};

    private StateNames() {
    }

    /** Name of a raw encoder-session state (1..5; 0 is null); an unhandled state is named by its number. */
    public static String sessionStateName(int state) {
        return state >= 0 && state < SESSION.length ? SESSION[state] : String.valueOf(state);
    }
}
