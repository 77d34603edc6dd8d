/*
 * Keeps the last state snapshot.
 */
package cameracore;

public class SnapshotHolder {
    public StateSnapshot snapshot;
}
