/* Observer of a camera.StateObservable. */
package camera;

public interface StateObserver extends core.StateObserver {
}
