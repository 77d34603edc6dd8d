/*
 * Stand-in for CameraX's VideoCapture use case: keeps its config, target rotation and attached
 * stream.
 */
package androidx.camera.video;

import java.util.function.IntConsumer;
import videoconfig.VideoSettings;

public class VideoCapture<T extends VideoOutput> {
    public final VideoSettings<T> settings;
    public int targetRotation = -1;
    /** The attached stream's transformation receiver (gets the rotation); null while no camera is attached. */
    public IntConsumer stream;

    public VideoCapture(VideoSettings<T> settings) {
        this.settings = settings;
    }

    @SuppressWarnings("unchecked")
    public T getOutput() {
        return (T) settings.options.values.get(VideoSettings.OPTION_VIDEO_OUTPUT);
    }

    public boolean setTargetRotationInternal(int rotation) {
        if (rotation == targetRotation) {
            return false;
        }
        targetRotation = rotation;
        return true;
    }

    public void sendTransformationInfoIfReady() {
        if (stream != null) {
            stream.accept(targetRotation);
        }
    }
}
