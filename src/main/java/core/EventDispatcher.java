/*
 * Delivers a mapped event to an event handler, or a mapped result to a result handler, on the
 * calling thread.
 */
package core;

import handlers.EventHandler;
import results.ResultHandler;

public class EventDispatcher {
    public void dispatchEvent(Object event, EventHandler handler) {
        handler.onEvent(event);
    }

    public void dispatchResult(Object result, ResultHandler handler) {
        handler.onResult(result);
    }
}
