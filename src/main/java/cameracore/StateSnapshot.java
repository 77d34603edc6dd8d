package cameracore;

/** A state value handed to a StateObserver. */
public class StateSnapshot {
}
