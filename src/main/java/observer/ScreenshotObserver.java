/*
 * Kind 1 (the one kind in use): a change under MediaStore images reports "screenshot", throttled as
 * ScreenshotCallback is.
 */
package observer;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;

import encrypted.yoyu.finance.MainActivity;

public final class ScreenshotObserver extends ContentObserver {
    public final MainActivity activity;

    public ScreenshotObserver(MainActivity activity, Handler handler, int kind) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        long uptimeMillis = SystemClock.uptimeMillis();
        if (uptimeMillis - activity.lastTimestamp >= 1500) {
            activity.lastTimestamp = uptimeMillis;
            if (activity.hardwareChannel != null) {
                activity.hardwareChannel.invokeMethod("screenshot", null, null);
            }
        }
    }
}
