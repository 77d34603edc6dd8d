/*
 * Notification builder: callers set the fields, build() builds on android.app.Notification.Builder.
 */
package notification;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

/**
 * Fields are set directly by callers; the notification field only holds the icon and flags that
 * build() reads.
 */
public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int number;
    public boolean silent;
    public int priority;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    // Sets or clears Notification flags, e.g. FLAG_ONLY_ALERT_ONCE.
    public void setFlag(int mask, boolean on) {
        // For example, with flags 0x2 and mask 0x8, on gives 0xA and off leaves 0x2.
        notification.flags = on ? notification.flags | mask : notification.flags & ~mask;
    }

    // Texts are cut to 5120 characters.
    public static CharSequence limitLength(CharSequence text) {
        // Text of 5120 characters or fewer, and null, come back unchanged.
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    /**
     * The builder constructor without a channel and setPriority are deprecated.
     */
    @SuppressWarnings("deprecation")
    public Notification build() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        builder.setSmallIcon(notification.icon).setContentTitle(contentTitle).setContentText(contentText)
                .setNumber(number).setPriority(priority);
        // setSilent needs API 31, so silent has no effect on older versions.
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setSilent(silent);
        }
        Notification built = builder.build();
        // Flags are ORed onto the ones the platform builder set, so setFlag can add flags but
        // cannot remove a flag the builder itself set.
        built.flags |= notification.flags;
        return built;
    }
}
