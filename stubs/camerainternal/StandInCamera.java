/*
 * Stand-in for a camera device: its release settles on demand; capture() feeds a capture result to
 * a session's callbacks.
 */
package camerainternal;

import cameracore.Completers;
import completion.ResultCompleter;
import core.SurfaceUpdaterImpl;
import listenable.FutureResult;
import recorder.SurfaceUpdateListener;

import java.util.ArrayList;

public class StandInCamera implements CameraHandle {
    /** Set by release(); complete it to finish the release. */
    public ResultCompleter releaseCompleter;

    @Override
    public FutureResult release() {
        return Completers.futureOf(c -> {
            releaseCompleter = c;
            return "StandInCamera release";
        });
    }

    /** A capture result is the session's tag bundle. */
    public void capture(SurfaceUpdaterImpl session) {
        for (SurfaceUpdateListener callback : new ArrayList<>(session.registry.entries)) {
            callback.onCaptureCompleted(session.registry.tagBundle);
        }
    }
}
