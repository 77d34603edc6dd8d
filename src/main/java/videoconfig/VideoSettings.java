/*
 * A VideoCapture's config: its options, the output among them.
 */
package videoconfig;

import androidx.camera.video.VideoOutput;
import camerainternal.ConfigOption;
import camerainternal.OptionsSnapshot;

public class VideoSettings<T extends VideoOutput> {
    /**
     * The key under which the output is stored in the options; its string must match the key that
     * readers of the config look up.
     */
    public static final ConfigOption OPTION_VIDEO_OUTPUT = new ConfigOption("camerax.video.VideoCapture.videoOutput");

    public final OptionsSnapshot options;

    public VideoSettings(OptionsSnapshot options) {
        this.options = options;
    }
}
