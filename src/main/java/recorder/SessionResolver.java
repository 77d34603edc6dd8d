/* Attaches a session's completer: kind 0 ready-to-release, kind 1 released. */
package recorder;

import adapter.Completer;
import adapter.Resolver;

public final class SessionResolver implements Resolver {
    public final EncoderSession session;
    public final int kind;

    public SessionResolver(EncoderSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    /**
     * Stores the given completer on the session so that terminateNow can settle it later. Kind 0
     * fills readyCompleter and any other kind fills releasedCompleter. The returned string names
     * the future, and the session's toString adds its hash and state.
     */
    @Override
    public Object fetchData(Completer completer) {
        if (kind == 0) {
            session.readyCompleter = completer;
            return "ReadyToReleaseFuture " + session;
        }
        session.releasedCompleter = completer;
        return "ReleasedFuture " + session;
    }
}
