/* An encoder's client callbacks. */
package encoder;

public interface EncoderCallbacks {
    void onEncodeStart();

    void reportError(EncoderError error);
}
