/*
 * Holds push state in statics shared by the activity and the messaging service. A launch intent
 * naming a book and doc, or a token, is stored first and then sent to flutterChannel by
 * flushPending once the channel is set. createChannel registers the notification channel only if
 * none exists, and findLabel reads a stored label.
 */
package app.plugin;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import encrypted.yoyu.finance.MainActivity;
import encrypted.yoyu.finance.YoyuFirebaseService;

import notification.NotificationHelper;

import org.json.JSONObject;

import tasks.IntRunnable;

public abstract class PushHelper {
    public static MainActivity activity;
    public static MethodChannel flutterChannel;
    public static Object pendingOpened;
    public static String pendingToken;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void flushPending() {
        // Off the main looper, a task is posted to mainHandler instead and nothing is sent from
        // this thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new IntRunnable(4));
            return;
        }
        MethodChannel channelSink = flutterChannel;
        if (channelSink == null) {
            return;
        }
        String str = pendingToken;
        // The token is sent but not cleared, so every flush repeats it, while pendingOpened is
        // cleared after one delivery so a launch is reported once.
        if (str != null) {
            channelSink.invokeMethod("token", str, null);
        }
        Object obj = pendingOpened;
        if (obj != null) {
            channelSink.invokeMethod("opened", obj, null);
            pendingOpened = null;
        }
    }

    public static void handleLaunchIntent(Intent intent) {
        String stringExtra;
        String stringExtra2;
        // Both extras must be present and non-empty; an intent with a book but no doc leaves any
        // earlier pendingOpened untouched.
        if (intent == null || (stringExtra = intent.getStringExtra("book")) == null || (stringExtra2 = intent.getStringExtra("doc")) == null || stringExtra.length() == 0 || stringExtra2.length() == 0) {
            return;
        }
        pendingOpened = MapsKt.mapOf(new Pair("book", stringExtra), new Pair("doc", stringExtra2));
        flushPending();
    }

    public static void createChannel(ContextWrapper contextWrapper) {
        NotificationChannel buildChannel;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = contextWrapper.getSystemService(NotificationManager.class);
            if (notificationManager == null) {
                return;
            }
            // If NotificationHelper.getChannel finds a channel, nothing is built or changed.
            if (NotificationHelper.getChannel(notificationManager) != null) {
                return;
            }
            NotificationHelper.ensureDefaults();
            buildChannel = NotificationHelper.buildChannel(contextWrapper.getApplicationInfo().loadLabel(contextWrapper.getPackageManager()));
            NotificationHelper.applyDefaults(buildChannel);
            notificationManager.createNotificationChannel(buildChannel);
        }
    }

    public static String findLabel(YoyuFirebaseService yoyuFirebaseService, String str, String str2) {
        JSONObject optJSONObject;
        String optString;
        // Labels are a JSON object under "labels" in the "yoyu_push" preferences, keyed by str and
        // then str2; a missing key, an empty value or bad JSON all yield null.
        if (str2.length() != 0) {
            try {
                String string = yoyuFirebaseService.getSharedPreferences("yoyu_push", 0).getString("labels", null);
                if (string != null && (optJSONObject = new JSONObject(string).optJSONObject(str)) != null && (optString = optJSONObject.optString(str2)) != null && optString.length() > 0) {
                    return optString;
                }
            } catch (Exception unused) {
            }
        }
        return null;
    }
}
