/* Camera presence source: the ids of the cameras present, read from the CameraManager on scope. */
package pipe;

import android.hardware.camera2.CameraManager;

import java.util.concurrent.Executor;

public final class PresenceFetcher {
    public final Executor scope;
    public final CameraManager cameraManager;

    public PresenceFetcher(Executor scope, CameraManager cameraManager) {
        this.scope = scope;
        this.cameraManager = cameraManager;
    }
}
