/*
 * Screen-flash listener: told when the flash has been applied.
 */
package cameracore;

public interface FlashCallback {
    void applyPendingListener();
}
