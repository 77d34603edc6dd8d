/*
 * A take-picture request in flight.
 */
package processing;

public class ProcessingRequest {
    public final int requestId;

    public ProcessingRequest(int requestId) {
        this.requestId = requestId;
    }
}
