/* A video encoder profile that the device supports: codec, codec profile, bitrate, fps and size. */
package core;

import android.util.Size;

public final class EncoderProfile {
    public final String mimeType;
    public final int codecProfile;
    public final int bitrate;
    public final int frameRate;
    public final Size resolution;

    public EncoderProfile(String mimeType, int codecProfile, int bitrate, int frameRate, Size resolution) {
        this.mimeType = mimeType;
        this.codecProfile = codecProfile;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.resolution = resolution;
    }
}
