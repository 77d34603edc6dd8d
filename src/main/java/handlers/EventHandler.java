/*
 * Receives the events that EventDispatcher delivers.
 */
package handlers;

public interface EventHandler {
    void onEvent(Object event);
}
