/*
 * ContentBuilder below API 31, where the platform has no ContentInfo: collects the parts.
 */
package contentcompat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/**
 * Builder for API levels without ContentInfo: the setters and the public clip and source fields
 * just hold the parts, and build wraps them with a null info.
 */
public final class LegacyContentBuilder implements ContentBuilder {
    public ClipData clip;
    public int source;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ReceivedContent build() {
        return new ReceivedContent(null, clip, source, linkUri, extras);
    }
}
