/*
 * Holds the listener waiting for a screen flash; completePending tells it the flash is done.
 */
package flash;

import cameracore.FlashCallback;

public class ScreenFlashHolder {
    public final Object lock = new Object();
    public FlashCallback pendingListener;

    public void completePending() {
        synchronized (lock) {
            if (pendingListener != null) {
                pendingListener.applyPendingListener();
                pendingListener = null;
            }
        }
    }
}
