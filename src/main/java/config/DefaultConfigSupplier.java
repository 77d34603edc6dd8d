/* Encoder config for a surface: fps and bitrate scaled from a base of 14 Mbit/s at 1280x720 and 30 fps. */
package config;

import android.media.MediaCodecInfo;
import android.util.Range;
import android.util.Size;

import java.util.function.Supplier;

import camera.CameraHandle;
import core.InputTimebase;
import encoder.DataSpaceInfo;
import encoder.VideoConfig;
import encoder.VideoConfigBuilder;
import recorder.VideoSettings;

/**
 * Supplies a surface-input video encoder config whose frame rate and bitrate are derived from a
 * fixed reference point and the requested resolution. get passes the reference values to build,
 * which clamps the frame rate into the requested range, scales the bitrate by pixel count and
 * frame rate, and bounds it by the settings' limits before filling a VideoConfigBuilder.
 */
public class DefaultConfigSupplier implements Supplier<VideoConfig> {
    private final MimeInfo mimeInfo;
    private final InputTimebase inputTimebase;
    private final VideoSettings videoSettings;
    private final Size resolution;
    private final Range<Integer> frameRateRange;

    public DefaultConfigSupplier(MimeInfo mimeInfo, InputTimebase inputTimebase, VideoSettings videoSettings, Size resolution,
            CameraHandle camera, Range<Integer> frameRateRange) {
        this.mimeInfo = mimeInfo;
        this.inputTimebase = inputTimebase;
        this.videoSettings = videoSettings;
        this.resolution = resolution;
        this.frameRateRange = frameRateRange;
    }

    @Override
    public VideoConfig get() {
        return build(14_000_000, 30, new Size(1280, 720));
    }

    /** fps = the base fps clamped into the request's range; bitrate scaled by pixels and fps, clamped into the settings' limits. */
    protected VideoConfig build(int baseBitrate, int baseFps, Size baseSize) {
        // A null range keeps the base fps; with a range of 15 to 24 the base 30 clamps to 24.
        int fps = frameRateRange == null ? baseFps : frameRateRange.clamp(baseFps);
        // Pixel ratio times fps ratio: 1920x1080 at 30 fps gives 2073600 / 921600 × 1 = 2.25, so
        // the bitrate becomes 31,500,000 after the int cast.
        double scale = (double) resolution.getWidth() * resolution.getHeight() / (baseSize.getWidth() * baseSize.getHeight())
                * fps / baseFps;
        int bitrate = (int) (baseBitrate * scale);
        // Without a settings bitrate range the scaled value is used as is.
        if (videoSettings.bitrate != null) {
            bitrate = videoSettings.bitrate.clamp(bitrate);
        }
        VideoConfigBuilder builder = new VideoConfigBuilder();
        builder.mimeType = mimeInfo.mimeType;
        builder.profile = mimeInfo.profile;
        builder.inputTimebase = inputTimebase;
        builder.resolution = resolution;
        builder.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
        builder.dataSpace = DataSpaceInfo.UNSPECIFIED;
        builder.frameRate = fps;
        builder.captureFrameRate = fps;
        builder.iFrameInterval = 1;
        builder.bitrate = bitrate;
        return builder.build();
    }
}
