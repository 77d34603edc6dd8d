/*
 * Hands content to a view's receivers and gives back the part they did not take (null when all
 * was taken). Before API 31 views have no receivers, so all of it comes back.
 */
package contentcompat;

import android.os.Build;
import android.view.ContentInfo;

import widgets.InputField;

public final class ViewCompatHelper {
    private ViewCompatHelper() {
    }

    public static ReceivedContent performReceiveContent(InputField view, ReceivedContent content) {
        if (Build.VERSION.SDK_INT < 31) {
            return content;
        }
        ContentInfo rest = view.performReceiveContent(content.info);
        return rest == null ? null : new ReceivedContent(rest);
    }
}
