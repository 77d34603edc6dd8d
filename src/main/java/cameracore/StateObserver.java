package cameracore;

/** Receives state snapshots. */
public interface StateObserver {
    void setState(StateSnapshot snapshot);
}
