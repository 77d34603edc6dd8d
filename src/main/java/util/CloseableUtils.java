/*
 * Log helpers over android.util.Log, and the plugin registrant that MainActivity runs.
 */
package util;

import android.util.Log;

import camera.pigeon.VideoCaptureHandler;
import camera.pigeon.VideoCaptureOwner;
import engine.FlutterEngine;
import messaging.BinaryMessenger;

public class CloseableUtils {
    protected CloseableUtils() {
    }

    /**
     * Checks the fixed tag CameraX at DEBUG level rather than any caller's tag, so callers get one
     * switch whatever tag they log under.
     */
    public static boolean isDebugEnabled() {
        return Log.isLoggable("CameraX", Log.DEBUG);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * logDebug, logWarning and warnWithCause only pass through to debug, warn and the
     * three-argument logWarning. Each one ends in a single android.util.Log call.
     */
    public static void logDebug(String tag, String message) {
        debug(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logWarning(String tag, String message) {
        warn(tag, message);
    }

    public static void logWarning(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }

    public static void warnWithCause(String tag, String message, Throwable cause) {
        logWarning(tag, message, cause);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    /** Registers the camera plugin's VideoCapture pigeon handlers on the engine's messenger. */
    public static void registerPlugins(FlutterEngine engine) {
        // The handlers go on the Dart executor's messenger, the channel on which pigeon calls from
        // Dart arrive.
        BinaryMessenger messenger = engine.getDartExecutor().getBinaryMessenger();
        // A single owner is shared by all three handlers.
        VideoCaptureOwner owner = new VideoCaptureOwner();
        String[] methods = {"withOutput", "getOutput", "setTargetRotation"};
        // The loop index is both the method's position in the array and the handler kind: 0 is
        // withOutput, 1 getOutput and 2 setTargetRotation. Reordering the array therefore changes
        // which handler answers each channel.
        for (int kind = 0; kind < methods.length; kind++) {
            messenger.setMessageHandler("dev.flutter.pigeon.camera_android_camerax.VideoCapture." + methods[kind],
                    new VideoCaptureHandler(owner, kind));
        }
    }
}
