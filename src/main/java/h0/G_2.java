/*
 * Keeps the last state snapshot.
 */
package h0;

import cameracore.StateSnapshot;

public class G_2 {
    public StateSnapshot u;
}
