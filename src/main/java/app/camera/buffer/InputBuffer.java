/* A codec input slot handed out by BufferConfig; cancel hands it back unused (true the first time). */
package app.camera.buffer;

public interface InputBuffer {
    boolean cancel();
}
