/*
 * Posts notifications through the system NotificationManager b.
 */
package w0;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class p_2 {
    public final NotificationManager b;

    public p_2(Context context) {
        b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void a(int id, Notification notification) {
        b.notify(id, notification);
    }
}
