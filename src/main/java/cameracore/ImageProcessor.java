/*
 * Takes the newest frame from a reader and hands it on; pendingCount counts frames signalled but
 * not yet taken.
 */
package cameracore;

import camera.FrameReader;
import support.ImageFrame;

import java.util.function.Consumer;

public class ImageProcessor {
    public final Object lock = new Object();
    public int pendingCount;
    public final Consumer<ImageFrame> sink;

    public ImageProcessor(Consumer<ImageFrame> sink) {
        this.sink = sink;
    }

    public void processImage(FrameReader reader) {
        ImageFrame image;
        try {
            image = reader.acquireLatestImage();
        } finally {
            synchronized (lock) {
                pendingCount--;
            }
        }
        if (image != null) {
            sink.accept(image);
        }
    }
}
