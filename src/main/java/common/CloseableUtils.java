/*
 * The log helpers of util.CloseableUtils, and the emoji font configuration.
 */
package common;

import android.content.Context;

import emoji.FontEmojiConfig;

public final class CloseableUtils extends util.CloseableUtils {
    /** The emoji font configuration, or null when the device has no font provider. */
    public static FontEmojiConfig createEmojiConfig(Context context) {
        return FontEmojiConfig.create(context);
    }
}
