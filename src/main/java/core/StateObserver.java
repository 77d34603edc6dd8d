/* Receives each new state of an observable. */
package core;

public interface StateObserver {
    void onNewData(Object state);
}
