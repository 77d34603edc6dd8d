/*
 * Builds a VideoCapture's options, starting with its output.
 */
package cameracore;

import androidx.camera.video.VideoOutput;
import camerainternal.MutableOptions;
import camerainternal.OptionPriority;
import videoconfig.VideoSettings;

public class CaptureBuilder {
    public final MutableOptions config = new MutableOptions();

    /**
     * The output is the first entry in the config. It is stored under
     * VideoSettings.OPTION_VIDEO_OUTPUT with ALWAYS_OVERRIDE priority, and later options are added
     * to the same config.
     */
    public CaptureBuilder(VideoOutput output) {
        config.insertOption(VideoSettings.OPTION_VIDEO_OUTPUT, OptionPriority.ALWAYS_OVERRIDE, output);
    }
}
