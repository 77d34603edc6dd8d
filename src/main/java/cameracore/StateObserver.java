/*
 * Receives state snapshots.
 */
package cameracore;

public interface StateObserver {
    void setState(StateSnapshot snapshot);
}
