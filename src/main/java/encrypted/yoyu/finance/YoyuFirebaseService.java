/*
 * Push entry point: a new token goes to Dart; a message with data "book" and "doc" shows a
 * notification that opens them.
 */
package encrypted.yoyu.finance;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import app.plugin.PushHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;

import notification.NotificationHelper;

public class YoyuFirebaseService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        // The token is stored before the flush so that flushPending can see it.
        PushHelper.pendingToken = token;
        PushHelper.flushPending();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Runs before the notification is built and posted below.
        PushHelper.createChannel(this);
        Map<String, String> data = message.getData();
        // A missing "book" or "doc" key becomes the empty string, so the intent extras and the id
        // below are never built from null.
        String book = data.getOrDefault("book", "");
        String doc = data.getOrDefault("doc", "");
        // Titles come from the labels Dart stored; the app label stands in for an unknown book.
        String title = PushHelper.findLabel(this, "books", book);
        // With SINGLE_TOP, an open MainActivity already at the top of its task gets this intent
        // instead of a new instance being made.
        Intent open = new Intent(this, MainActivity.class).putExtra("book", book).putExtra("doc", doc)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The same book and doc always give the same id, so a repeat replaces the earlier
        // notification and its PendingIntent; for example, two empty strings hash to 31 * (31 + 0)
        // + 0 = 961.
        int id = Objects.hash(book, doc);
        // The channel constructor needs API 26; older versions use the builder without a channel.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(this, NotificationHelper.CHANNEL_ID) : new Notification.Builder(this);
        // If Dart stored no label for the book, the title falls back to the app label; the text is
        // the stored label for doc, which may be null.
        Notification notification = builder.setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle(title != null ? title : getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(PushHelper.findLabel(this, "lines", doc))
                .setContentIntent(PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        // Posting with an id that is already shown updates that notification in place.
        getSystemService(NotificationManager.class).notify(id, notification);
    }
}
