package h0;

import cameracore.StateSnapshot;

/** Keeps the last state snapshot. */
public class G_2 {
    public StateSnapshot u;
}
