/*
 * Two roles: content an input method committed (impl is its inputinfo.ContentInfoImpl), or, on
 * API 31+, the builder of the content handed to a view (impl is the platform ContentInfo.Builder).
 */
package inputcompat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import contentcompat.ContentBuilder;
import contentcompat.ReceivedContent;
import inputinfo.ContentInfoImpl;

public final class ContentHolder implements ContentBuilder {
    public final Object impl;

    public ContentHolder(ContentInfoImpl impl) {
        this.impl = impl;
    }

    public ContentHolder(ClipData clip, int source) {
        this.impl = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        ((ContentInfo.Builder) impl).setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        ((ContentInfo.Builder) impl).setExtras(extras);
    }

    @Override
    public ReceivedContent build() {
        return new ReceivedContent(((ContentInfo.Builder) impl).build());
    }
}
