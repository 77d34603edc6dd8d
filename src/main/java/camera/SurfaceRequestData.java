/* A camera's request for a surface of a size and frame-rate range; serviced once its surface future is done. */
package camera;

import android.util.Range;
import android.util.Size;

import async.CallbackFuture;
import futures.Completer;

public final class SurfaceRequestData {
    public final SurfaceHolder surfaceHolder = new SurfaceHolder();
    public final CameraHandle camera;
    public final Size resolution;
    public final Range<Integer> frameRateRange;

    public SurfaceRequestData(CameraHandle camera, Size resolution, Range<Integer> frameRateRange) {
        this.camera = camera;
        this.resolution = resolution;
        this.frameRateRange = frameRateRange;
    }

    @Override
    public String toString() {
        return "SurfaceRequest{resolution=" + resolution + ", frameRateRange=" + frameRateRange + "}";
    }

    /** The surface the consumer provides: completer settles future with an android.view.Surface. */
    public static final class SurfaceHolder {
        public Completer completer;
        public final CallbackFuture future = AsyncUtils.toFuture(c -> {
            completer = c;
            return "SurfaceRequest-surface";
        });
    }
}
