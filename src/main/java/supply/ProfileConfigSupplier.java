/* Encoder config scaled from a device encoder profile's bitrate, fps and size. */
package supply;

import android.util.Range;
import android.util.Size;

import camera.CameraHandle;
import config.DefaultConfigSupplier;
import config.MimeInfo;
import core.EncoderProfile;
import core.InputTimebase;
import encoder.VideoConfig;
import recorder.VideoSettings;

public final class ProfileConfigSupplier extends DefaultConfigSupplier {
    /**
     * The device profile whose values are the baseline; it must not be null, because get
     * dereferences it.
     */
    private final EncoderProfile profile;

    public ProfileConfigSupplier(MimeInfo mimeInfo, InputTimebase inputTimebase, VideoSettings videoSettings, Size resolution,
            EncoderProfile profile, CameraHandle camera, Range<Integer> frameRateRange) {
        // Everything except the profile goes to the parent: the MIME info, the timebase, the
        // settings, the target resolution, the camera and the frame-rate range.
        super(mimeInfo, inputTimebase, videoSettings, resolution, camera, frameRateRange);
        this.profile = profile;
    }

    /**
     * Unlike the parent, get passes the profile's bitrate, frame rate and resolution to the
     * inherited build, which makes the config from them together with the constructor's values.
     */
    @Override
    public VideoConfig get() {
        return build(profile.bitrate, profile.frameRate, profile.resolution);
    }
}
