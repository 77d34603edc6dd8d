/*
 * Runnable whose kind picks the action: kind 0 does nothing, and any other kind calls closeBuffer
 * on the given BufferOwner when run.
 */
package app.camera.buffer;

public final class CloseTask implements Runnable {
    public final int kind;
    public final BufferOwner owner;

    public CloseTask(BufferOwner owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Nothing to do for this kind.
                return;
            default:
                BufferOwner owner = this.owner;
                owner.closeBuffer();
                return;
        }
    }
}
