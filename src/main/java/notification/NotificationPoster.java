/*
 * Posts notifications through the system NotificationManager.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Gets the system NotificationManager once, when the poster is made.
 */
public final class NotificationPoster {
    public final NotificationManager manager;

    public NotificationPoster(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posting again with an id that is already shown replaces that notification.
     */
    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
