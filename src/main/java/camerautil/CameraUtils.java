/*
 * Camera logging, and the config option that sets a capture-request key.
 */
package camerautil;

import android.hardware.camera2.CaptureRequest;
import camerainternal.ConfigOption;
import util.CloseableUtils;

public class CameraUtils extends CloseableUtils {
    public static ConfigOption optionOf(CaptureRequest.Key<?> key) {
        return new ConfigOption("camera2.captureRequest.option." + key.getName());
    }
}
