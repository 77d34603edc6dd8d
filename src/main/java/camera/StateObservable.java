/* A state that observers follow, each notified on its own executor. */
package camera;

import java.util.concurrent.Executor;

public interface StateObservable {
    void addObserver(Executor executor, StateObserver observer);

    void removeObserver(StateObserver observer);
}
