/* Whether a buffer provider hands out buffers. */
package state;

public enum BufferState implements buffers.BufferState {
    ACTIVE, INACTIVE
}
