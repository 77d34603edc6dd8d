/*
 * Runs one of four small follow-up tasks, chosen by kind: 2 sends a state to an observer, 7 completes a
 * camera shutdown, 8 tells Dart about copied shares, 27 finishes one camera's release in the registry.
 */
package encoder;

import java.util.List;

import io.flutter.plugin.common.MethodChannel;
import app.plugin.SharedFileHelper;
import camerainternal.CameraRegistry;
import core.StateObserver;
import futures.Completer;

public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public IndexedRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                ((StateObserver) first).onNewData(second);
                return;
            case 7:
                // The camera instance is shut down once its registry is; the caller hears of it here.
                ((Completer) second).set(null);
                return;
            case 8: {
                // Runs on the main thread with the saved paths; second holds the shared sources.
                List saved = (List) first;
                MethodChannel channel = SharedFileHelper.flutterChannel;
                if (saved.isEmpty()) {
                    if (!SharedFileHelper.ready) {
                        SharedFileHelper.pendingError = true;
                    } else if (channel != null) {
                        channel.invokeMethod("error", "read", null);
                    }
                } else if (SharedFileHelper.ready && channel != null) {
                    // Before Dart is ready it lists the folder itself through "pending".
                    channel.invokeMethod("shared", saved, null);
                }
                return;
            }
            default: {
                CameraRegistry registry = (CameraRegistry) first;
                synchronized (registry.lock) {
                    registry.releasingCameras.remove(second);
                    if (registry.releasingCameras.isEmpty()) {
                        registry.deinitCompleter.set(null);
                        registry.deinitCompleter = null;
                        registry.deinitFuture = null;
                    }
                }
            }
        }
    }
}
