/* Capture callback of a session: the camera calls onCaptureCompleted with each capture result. */
package recorder;

public abstract class SurfaceUpdateListener {
    public abstract void onCaptureCompleted(Object captureResult);
}
