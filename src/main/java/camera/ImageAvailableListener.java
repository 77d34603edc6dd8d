/* Told when a frame reader has a new frame. */
package camera;

public interface ImageAvailableListener {
    void onImageAvailable(FrameReader reader);
}
