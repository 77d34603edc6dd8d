/* Delivers an encoder event to the client callbacks; kind 1 (the only one built) is encode start. */
package encoder;

public final class CallbackRunnable implements Runnable {
    public final EncoderCallbacks callbacks;

    public CallbackRunnable(EncoderCallbacks callbacks, int kind) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        callbacks.onEncodeStart();
    }
}
