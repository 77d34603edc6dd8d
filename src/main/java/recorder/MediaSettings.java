/* The recorder's media settings. */
package recorder;

/**
 * VideoRecorder.shouldReconfigure compares settings by reference, so changed settings must arrive
 * as a new instance.
 */
public final class MediaSettings {
    public final VideoSettings videoSettings;

    public MediaSettings(VideoSettings videoSettings) {
        this.videoSettings = videoSettings;
    }
}
