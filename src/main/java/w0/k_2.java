/*
 * Notification builder: callers set the fields, a() builds on android.app.Notification.Builder.
 */
package w0;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

public final class k_2 {
    public final Context context;
    public final String channelId;
    public final Notification s = new Notification();
    public CharSequence e;
    public CharSequence f;
    public int i;
    public boolean t;
    public int j;

    public k_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    // Sets or clears Notification flags, e.g. 8 (FLAG_ONLY_ALERT_ONCE).
    public void c(int mask, boolean on) {
        s.flags = on ? s.flags | mask : s.flags & ~mask;
    }

    // Texts are cut to 5120 characters.
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        builder.setSmallIcon(s.icon).setContentTitle(e).setContentText(f).setNumber(i).setPriority(j);
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setSilent(t);
        }
        Notification notification = builder.build();
        notification.flags |= s.flags;
        return notification;
    }
}
