/* A session's capture callbacks (entries) and its tag bundle (a camerainternal.MutableTags). */
package core;

import camerainternal.MutableTags;
import recorder.SurfaceUpdateListener;

import java.util.ArrayList;

public final class CallbackRegistry {
    public final ArrayList<SurfaceUpdateListener> entries = new ArrayList<>();
    public final Object tagBundle = new MutableTags();

    public void addCameraCallback(SurfaceUpdateListener listener) {
        entries.add(listener);
    }
}
