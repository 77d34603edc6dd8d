/* A video encoder's configuration. */
package encoder;

import android.util.Size;

import core.InputTimebase;

/**
 * Immutable snapshot of the encoder settings; the only constructor is package-private, so
 * instances come from VideoConfigBuilder.build().
 */
public final class VideoConfig {
    public final String mimeType;
    public final int profile;
    public final InputTimebase inputTimebase;
    public final Size resolution;
    public final int colorFormat;
    public final DataSpaceInfo dataSpace;
    public final int frameRate;
    public final int captureFrameRate;
    public final int iFrameInterval;
    public final int bitrate;

    /**
     * Copies each builder field once, so changing the builder afterwards leaves this config as it
     * was, though resolution and dataSpace still point to the same objects.
     */
    VideoConfig(VideoConfigBuilder b) {
        mimeType = b.mimeType;
        profile = b.profile;
        inputTimebase = b.inputTimebase;
        resolution = b.resolution;
        colorFormat = b.colorFormat;
        dataSpace = b.dataSpace;
        frameRate = b.frameRate;
        captureFrameRate = b.captureFrameRate;
        iFrameInterval = b.iFrameInterval;
        bitrate = b.bitrate;
    }
}
