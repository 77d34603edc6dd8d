/*
 * Content handed to a view: the platform ContentInfo on API 31+ (info), else its parts.
 */
package contentcompat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Carries received content either as a platform ContentInfo plus its unpacked parts, or as parts
 * alone with a null info; readers can use the fields either way.
 */
public final class ReceivedContent {
    public final ContentInfo info;
    public final ClipData clip;
    public final int source;
    public final Uri linkUri;
    public final Bundle extras;

    /**
     * Unpacks the ContentInfo's getters, so the fields match info as it was at construction.
     */
    public ReceivedContent(ContentInfo info) {
        this(info, info.getClip(), info.getSource(), info.getLinkUri(), info.getExtras());
    }

    public ReceivedContent(ContentInfo info, ClipData clip, int source, Uri linkUri, Bundle extras) {
        this.info = info;
        this.clip = clip;
        this.source = source;
        this.linkUri = linkUri;
        this.extras = extras;
    }
}
