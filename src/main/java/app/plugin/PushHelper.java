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
import android.content.Context;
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
        String token = pendingToken;
        // The token is sent but not cleared, so every flush repeats it, while pendingOpened is
        // cleared after one delivery so a launch is reported once.
        if (token != null) {
            channelSink.invokeMethod("token", token, null);
        }
        Object opened = pendingOpened;
        if (opened != null) {
            channelSink.invokeMethod("opened", opened, null);
            pendingOpened = null;
        }
    }

    public static void handleLaunchIntent(Intent intent) {
        String book;
        String doc;
        // Both extras must be present and non-empty; an intent with a book but no doc leaves any
        // earlier pendingOpened untouched.
        if (intent == null || (book = intent.getStringExtra("book")) == null || (doc = intent.getStringExtra("doc")) == null || book.length() == 0 || doc.length() == 0) {
            return;
        }
        pendingOpened = MapsKt.mapOf(new Pair("book", book), new Pair("doc", doc));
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

    public static String findLabel(YoyuFirebaseService yoyuFirebaseService, String group, String key) {
        JSONObject optJSONObject;
        String optString;
        // Labels are a JSON object under "labels" in the "yoyu_push" preferences, keyed by group and
        // then key; a missing key, an empty value or bad JSON all yield null.
        if (key.length() != 0) {
            try {
                String labels = yoyuFirebaseService.getSharedPreferences("yoyu_push", Context.MODE_PRIVATE).getString("labels", null);
                if (labels != null && (optJSONObject = new JSONObject(labels).optJSONObject(group)) != null && (optString = optJSONObject.optString(key)) != null && optString.length() > 0) {
                    return optString;
                }
            } catch (Exception unused) {
            }
        }
        return null;
    }
}
