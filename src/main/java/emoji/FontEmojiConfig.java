/*
 * Emoji font configuration: the loader for the font of the system app that provides downloadable
 * emoji fonts. create gives null when the device has no such provider.
 */
package emoji;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.FontRequest;

public final class FontEmojiConfig {
    public FontMetadataLoader metadataLoader;

    public FontEmojiConfig(Context context, FontRequest request) {
        this.metadataLoader = new FontMetadataLoader(context, request);
    }

    public static FontEmojiConfig create(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            ProviderInfo provider = info.providerInfo;
            // Only system apps are trusted to provide the font, so no certificates are needed.
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new FontEmojiConfig(context, new FontRequest(provider.authority,
                        provider.packageName, "emojicompat-emoji-font"));
            }
        }
        return null;
    }
}
