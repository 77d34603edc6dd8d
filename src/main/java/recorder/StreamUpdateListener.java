/*
 * Completes a stream update on the first capture result tagged with its completer's hash, then
 * removes itself from the session on the main thread. The capture result is its tag bundle.
 */
package recorder;

import android.os.Handler;
import android.os.Looper;
import camerainternal.MutableTags;
import completion.ResultCompleter;
import core.SurfaceUpdaterImpl;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class StreamUpdateListener extends SurfaceUpdateListener {
    private final AtomicBoolean stopped;
    private final ResultCompleter completer;
    private final SurfaceUpdaterImpl session;

    public StreamUpdateListener(AtomicBoolean stopped, ResultCompleter completer, SurfaceUpdaterImpl session) {
        this.stopped = stopped;
        this.completer = completer;
        this.session = session;
    }

    @Override
    public void onCaptureCompleted(Object captureResult) {
        if (stopped.get()) {
            return;
        }
        Object tag = ((MutableTags) captureResult).tags.get("androidx.camera.video.VideoCapture.streamUpdate");
        if (Objects.equals(tag, completer.hashCode()) && completer.set(null)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                session.registry.entries.remove(this);
                session.pendingListeners.remove(this);
            });
        }
    }
}
