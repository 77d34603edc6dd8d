/* Carries a recorder into its surface-request task (DispatchRunnable 13). */
package recorder;

public final class SurfaceRequestHandler {
    public final VideoRecorder recorder;

    public SurfaceRequestHandler(VideoRecorder recorder) {
        this.recorder = recorder;
    }
}
