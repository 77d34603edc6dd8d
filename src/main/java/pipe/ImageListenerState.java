/* Image listener state: frames taken from the reader go to sink. */
package pipe;

import support.ImageFrame;

import java.util.function.Consumer;

public final class ImageListenerState {
    public final Consumer<ImageFrame> sink;

    public ImageListenerState(Consumer<ImageFrame> sink) {
        this.sink = sink;
    }
}
