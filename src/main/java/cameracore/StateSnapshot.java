/*
 * A state value handed to a StateObserver.
 */
package cameracore;

public class StateSnapshot {
}
