/*
 * Collects a video encoder's settings; build() makes the VideoConfig.
 */
package encoder;

import android.util.Size;

import core.InputTimebase;

/**
 * Fields have no defaults, so any setting left unset is 0 or null.
 */
public final class VideoConfigBuilder {
    public String mimeType;
    public int profile;
    public InputTimebase inputTimebase;
    public Size resolution;
    public int colorFormat;
    public DataSpaceInfo dataSpace;
    public int frameRate;
    public int captureFrameRate;
    public int iFrameInterval;
    public int bitrate;

    /**
     * Makes a new VideoConfig from the current fields with no checks, so each call gives an
     * independent snapshot.
     */
    public VideoConfig build() {
        return new VideoConfig(this);
    }
}
