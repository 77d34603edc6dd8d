/* A video data space: MediaFormat color standard, transfer and range. */
package encoder;

import android.media.MediaFormat;

/**
 * Immutable value type for a color description; equality and hashing use all three fields, so two
 * instances with the same values match as map keys.
 */
public final class DataSpaceInfo {
    public static final DataSpaceInfo UNSPECIFIED = new DataSpaceInfo(0, 0, 0);
    /** BT.709, SDR, limited range. */
    public static final DataSpaceInfo FALLBACK = new DataSpaceInfo(MediaFormat.COLOR_STANDARD_BT709,
            MediaFormat.COLOR_TRANSFER_SDR_VIDEO, MediaFormat.COLOR_RANGE_LIMITED);

    public final int standard;
    public final int transfer;
    public final int range;

    public DataSpaceInfo(int standard, int transfer, int range) {
        this.standard = standard;
        this.transfer = transfer;
        this.range = range;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataSpaceInfo && ((DataSpaceInfo) o).standard == standard
                && ((DataSpaceInfo) o).transfer == transfer && ((DataSpaceInfo) o).range == range;
    }

    @Override
    public int hashCode() {
        // Combines fields base-31: standard 1, transfer 3, range 1 gives (31 + 3) × 31 + 1 = 1055;
        // equal objects always hash alike.
        return (standard * 31 + transfer) * 31 + range;
    }
}
