/* Source of encoder input buffers: acquire gives a future of a free InputBuffer. */
package app.camera.buffer;

import async.CallbackFuture;

public interface BufferProvider {
    CallbackFuture acquire();
}
