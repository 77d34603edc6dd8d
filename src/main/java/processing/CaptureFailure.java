/*
 * The error that ended a request.
 */
package processing;

import cameracore.CaptureError;

public class CaptureFailure {
    public final int requestId;
    public final CaptureError error;

    public CaptureFailure(int requestId, CaptureError error) {
        this.requestId = requestId;
        this.error = error;
    }
}
