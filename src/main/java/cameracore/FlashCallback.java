package cameracore;

/** Screen-flash listener: told when the flash has been applied. */
public interface FlashCallback {
    void applyPendingListener();
}
