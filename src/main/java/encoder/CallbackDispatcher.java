/* The codec's event callback for its encoder. */
package encoder;

public final class CallbackDispatcher {
    public final CodecEncoder encoder;

    public CallbackDispatcher(CodecEncoder encoder) {
        this.encoder = encoder;
    }
}
