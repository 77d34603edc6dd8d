/* Source of camera frames: the newest frame, null when none; may throw IllegalStateException. */
package camera;

import support.ImageFrame;

public interface FrameReader {
    ImageFrame acquireLatestImage();
}
