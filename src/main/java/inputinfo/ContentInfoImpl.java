/*
 * Content an input method commits: its URI, description and optional link, plus the read
 * permission on the URI that must be requested before it is read.
 */
package inputinfo;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfoImpl {
    void requestPermission();

    /** The platform object behind this one. */
    Object unwrap();

    ClipDescription getDescription();

    Uri getContentUri();

    Uri getLinkUri();
}
