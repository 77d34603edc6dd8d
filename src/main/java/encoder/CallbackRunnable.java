/* Delivers an encoder event to the client callbacks; kind 1 (the only one built) is encode start. */
package encoder;

public final class CallbackRunnable implements Runnable {
    public final EncoderCallbacks callbacks;
    public final int kind;

    public CallbackRunnable(EncoderCallbacks callbacks, int kind) {
        this.callbacks = callbacks;
        this.kind = kind;
    }

    @Override
    public void run() {
        callbacks.onEncodeStart();
    }
}
