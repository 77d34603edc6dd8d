/*
 * One edge of the surface processing graph: the surface frames flow through, and its size.
 */
package processing;

import android.util.Size;
import android.view.Surface;

public final class ProcessorOutput {
    public final Surface surface;
    public final Size size;

    public ProcessorOutput(Surface surface, Size size) {
        this.surface = surface;
        this.size = size;
    }
}
