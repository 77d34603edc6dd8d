/* A buffer provider's state as seen by its observers; state.BufferState is the one implementation. */
package buffers;

public interface BufferState {
}
