/*
 * A transport backend: it adds what it needs to an event before the event is stored.
 */
package backend;

import events.TransportEvent;

public interface Backend {
    TransportEvent decorate(TransportEvent event);
}
