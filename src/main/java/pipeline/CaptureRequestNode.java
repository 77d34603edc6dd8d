/*
 * Passes captured images and capture errors of the current request downstream.
 */
package pipeline;

import processing.CaptureFailure;
import processing.ProcessingRequest;
import support.ImageFrame;

import java.util.function.Consumer;

/**
 * Does not process anything: images and errors are handed straight to the consumers on the calling
 * thread.
 */
public class CaptureRequestNode {
    public ProcessingRequest currentRequest;
    public final Consumer<ImageFrame> images;
    public final Consumer<CaptureFailure> errors;

    public CaptureRequestNode(Consumer<ImageFrame> images, Consumer<CaptureFailure> errors) {
        this.images = images;
        this.errors = errors;
    }

    /**
     * Each frame goes to the images consumer as it arrives.
     */
    public void onImageReady(ImageFrame image) {
        images.accept(image);
    }

    /**
     * Each failure goes to the errors consumer unchanged.
     */
    public void sendCaptureError(CaptureFailure failure) {
        errors.accept(failure);
    }
}
