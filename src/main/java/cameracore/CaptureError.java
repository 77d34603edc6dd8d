/*
 * A failed capture; code 2 means the capture failed.
 */
package cameracore;

public class CaptureError extends Exception {
    public final int code;

    public CaptureError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
