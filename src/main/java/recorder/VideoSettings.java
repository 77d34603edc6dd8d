/* Video settings: MIME type (null: from the profile, else H.264), wanted size (key into the capabilities), bitrate limits; null fields are unset. */
package recorder;

import android.util.Range;
import android.util.Size;

public final class VideoSettings {
    public final String mimeType;
    public final Size quality;
    public final Range<Integer> bitrate;

    public VideoSettings(String mimeType, Size quality, Range<Integer> bitrate) {
        this.mimeType = mimeType;
        this.quality = quality;
        this.bitrate = bitrate;
    }
}
