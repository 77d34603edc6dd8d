/*
 * The one notification channel (API 26+), for the badge and for push messages, named after the app
 * label.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationHelper {
    public static final String CHANNEL_ID = "yoyu.badge";

    public static NotificationChannel getChannel(NotificationManager manager) {
        return manager.getNotificationChannel(CHANNEL_ID);
    }

    // Nothing to prepare before building the channel.
    public static void ensureDefaults() {
    }

    public static NotificationChannel buildChannel(CharSequence name) {
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void applyDefaults(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    // applyDefaults already set everything.
    public static void applyChannelSettings(NotificationChannel channel) {
    }
}
