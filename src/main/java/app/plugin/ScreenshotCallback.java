/*
 * Turns each screen-capture notice into a "screenshot" call on the activity's hardwareChannel,
 * throttled through the activity's shared lastTimestamp field.
 */
package app.plugin;

import android.app.Activity;
import android.os.SystemClock;

import encrypted.yoyu.finance.MainActivity;

public final class ScreenshotCallback implements Activity.ScreenCaptureCallback {
    public final MainActivity activity;

    public ScreenshotCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.app.Activity.ScreenCaptureCallback
    public final void onScreenCaptured() {
        MainActivity activity = this.activity;
        long uptimeMillis = SystemClock.uptimeMillis();
        // Report at most one capture per 1.5 seconds.
        if (uptimeMillis - activity.lastTimestamp >= 1500) {
            activity.lastTimestamp = uptimeMillis;
            // The timestamp advances even when the channel is null, so a capture seen before setup
            // still silences the next 1.5 seconds.
            if (activity.hardwareChannel != null) {
                activity.hardwareChannel.invokeMethod("screenshot", null, null);
            }
        }
    }
}
