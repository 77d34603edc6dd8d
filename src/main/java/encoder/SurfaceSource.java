/* An encoder's surface input: the camera draws into surface. */
package encoder;

import android.view.Surface;

public final class SurfaceSource {
    public final Surface surface;

    public SurfaceSource(Surface surface) {
        this.surface = surface;
    }
}
