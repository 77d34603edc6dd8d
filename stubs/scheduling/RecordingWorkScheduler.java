/* Stand-in for the upload job runtime and network backend: records each upload request, sends nothing. */
package scheduling;

import events.EventDestination;
import java.util.ArrayList;
import java.util.List;

public final class RecordingWorkScheduler implements WorkScheduler {
    public static final class Request {
        public final EventDestination destination;
        public final int attempt;
        public final boolean force;

        Request(EventDestination destination, int attempt, boolean force) {
            this.destination = destination;
            this.attempt = attempt;
            this.force = force;
        }
    }

    public final List<Request> requests = new ArrayList<>();

    @Override
    public void schedule(EventDestination destination, int attempt, boolean force) {
        requests.add(new Request(destination, attempt, force));
    }
}
