/*
 * An encoder failure, with its cause.
 */
package encoder;

public class EncoderError extends Exception {
    public EncoderError(String message, Throwable cause) {
        super(message, cause);
    }
}
