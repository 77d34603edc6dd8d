/*
 * Picks the encoder MIME type and device profile for a recording's video settings.
 */
package config;

import android.util.Size;

import java.util.Map;

import camera.CameraHandle;
import core.EncoderProfile;
import recorder.MediaSettings;
import recorder.VideoSettings;

public final class EncoderConfigResolver {
    private EncoderConfigResolver() {
    }

    /** The settings' MIME type (else the profile's, else H.264); the profile for the wanted size is kept only when its MIME type matches. */
    public static ResolvedEncoderInfo resolve(CameraHandle camera, MediaSettings settings, Map<Size, EncoderProfile> capabilities) {
        VideoSettings video = settings.videoSettings;
        EncoderProfile profile = video.quality == null ? null : capabilities.get(video.quality);
        String mimeType = video.mimeType != null ? video.mimeType : profile != null ? profile.mimeType : "video/avc";
        if (profile != null && !profile.mimeType.equals(mimeType)) {
            profile = null;
        }
        return new ResolvedEncoderInfo(new MimeInfo(mimeType, profile == null ? -1 : profile.codecProfile), profile);
    }
}
