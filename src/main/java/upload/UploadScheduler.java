/*
 * The uploader's side of the store: after a metrics upload it clears the dropped counts there.
 */
package upload;

import persistence.EventStore;

public final class UploadScheduler {
    public final EventStore eventStore;

    public UploadScheduler(EventStore eventStore) {
        this.eventStore = eventStore;
    }
}
