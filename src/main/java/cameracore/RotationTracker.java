/*
 * Turns device orientation into a Surface rotation and tells the listeners when it changes.
 */
package cameracore;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

public class RotationTracker {
    public final Object lock = new Object();
    public final List<IntConsumer> listeners = new ArrayList<>();
    /**
     * -1 matches no Surface rotation constant, so the first known orientation always notifies the
     * listeners.
     */
    public int lastRotation = -1;
    public final OrientationEventListener orientationListener;

    public RotationTracker(Context context) {
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // An unknown orientation leaves lastRotation unchanged and notifies no one.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // The degrees fall into 90-degree bands centred on each quadrant. For example, 10
                // or 330 gives ROTATION_0, 300 gives ROTATION_90, 200 gives ROTATION_180, and 100
                // is below 135, so it gives ROTATION_270.
                int rotation = orientation >= 315 || orientation < 45 ? Surface.ROTATION_0
                        : orientation >= 225 ? Surface.ROTATION_90
                        : orientation >= 135 ? Surface.ROTATION_180 : Surface.ROTATION_270;
                List<IntConsumer> targets;
                synchronized (lock) {
                    if (rotation == lastRotation) {
                        return;
                    }
                    lastRotation = rotation;
                    // A repeated rotation returns before any listener is called. Listeners are
                    // copied under the lock and called outside it, so a listener may change the
                    // list.
                    targets = new ArrayList<>(listeners);
                }
                for (IntConsumer listener : targets) {
                    listener.accept(rotation);
                }
            }
        };
    }
}
