/* Session setup: its capture-callback registry and the listeners still waiting to be attached. */
package core;

import recorder.SurfaceUpdateListener;

import java.util.HashSet;

public abstract class SurfaceUpdater {
    public final CallbackRegistry registry = new CallbackRegistry();
    public final HashSet<SurfaceUpdateListener> pendingListeners = new HashSet<>();
}
