/* Anything that owns a buffer that CloseTask closes. */
package app.camera.buffer;

public interface BufferOwner {
    void closeBuffer();
}
