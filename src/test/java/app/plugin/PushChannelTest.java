/*
 * Tests the push channel as the activity registers it: enable, badge, token and opened calls to
 * Dart, and labels.
 */
package app.plugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import com.google.firebase.messaging.*;
import encrypted.yoyu.finance.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;
import messaging.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BinaryMessenger dart;
    private YoyuFirebaseService service;

    @Before
    public void setUp() {
        // Static fields keep their values from one test method to the next, so each test clears
        // the helper's activity, channel and held token and opened message first.
        PushHelper.activity = null;
        PushHelper.flutterChannel = null;
        PushHelper.pendingToken = null;
        PushHelper.pendingOpened = null;
        // One service serves each test: onNewToken is called on it directly, and deliver hands
        // intents to its processIntent.
        service = Robolectric.setupService(YoyuFirebaseService.class);
    }

    private void start(Intent intent) {
        // setup() takes the activity through create, start and resume; the messenger of its engine
        // records every call in both directions, which is what call and sent read.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        dart = activity.flutterEngine.getDartExecutor().getBinaryMessenger();
    }

    private Recorded call(String method, Object args) throws Exception {
        return dart.callFromDart("yoyu/push", method, args);
    }

    private List<String> sent() {
        // Each message sent on the push channel becomes "method arguments", so a token message
        // reads as "token t0".
        return dart.sentToDart.stream().filter(c -> c[0].equals("yoyu/push")).map(c -> c[1] + " " + c[2]).collect(Collectors.toList());
    }

    private NotificationManager manager() {
        return activity.getApplicationContext().getSystemService(NotificationManager.class);
    }

    private List<Notification> shown() {
        return shadowOf(manager()).getAllNotifications();
    }

    @Test
    public void enableAnswersTokenOrNullWithoutActivity() throws Exception {
        start(new Intent());
        // Enable answers with the messaging token, asks for the permission with request code 4401
        // and names the badge channel after the app label.
        Object token = call("enable", null).value;
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), token);
        assertEquals(4401, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(activity.getApplicationInfo().loadLabel(activity.getPackageManager()),
                manager().getNotificationChannel("yoyu.badge").getName());

        // Without an activity, enable still answers, but with null.
        PushHelper.activity = null;
        assertEquals("success null", call("enable", null).toString());
    }

    @Test
    public void badgePostsOneMinimumNotificationAndZeroClears() throws Exception {
        start(new Intent());
        // Badge takes an Integer as well as a Long; the second call replaces the first
        // notification rather than adding one, so exactly one notification shows 5.
        assertEquals("success null", call("badge", 3).toString());
        call("badge", 5L);
        assertEquals(1, shown().size());
        Notification badge = shown().get(0);
        assertEquals("yoyu.badge", badge.getChannelId());
        assertEquals(5, badge.number);
        assertEquals(Notification.PRIORITY_MIN, badge.priority);
        assertEquals(Notification.FLAG_ONLY_ALERT_ONCE, badge.flags & Notification.FLAG_ONLY_ALERT_ONCE);
        assertNotNull(manager().getNotificationChannel("yoyu.badge"));
        // A count of zero removes the badge notification.
        call("badge", 0);
        assertTrue(shown().isEmpty());
    }

    @Test
    public void tokenAndOpenedReachDartOnceReadyResendsToken() throws Exception {
        // A token that arrives before any activity is held and becomes the first message to Dart
        // once the activity starts; the start intent's book and doc also produce an opened
        // message.
        service.onNewToken("t0");
        start(new Intent().putExtra("book", "b1").putExtra("doc", "d1"));
        assertEquals("token t0", sent().get(0));
        // An intent without a doc, or with an empty one, sends nothing; only the third intent,
        // with both extras, adds opened {book=b2, doc=d2}.
        controller.newIntent(new Intent().putExtra("book", "b2"));
        controller.newIntent(new Intent().putExtra("book", "b2").putExtra("doc", ""));
        controller.newIntent(new Intent().putExtra("book", "b2").putExtra("doc", "d2"));
        assertEquals(List.of("opened {book=b1, doc=d1}", "opened {book=b2, doc=d2}"),
                sent().stream().filter(m -> m.startsWith("opened")).collect(Collectors.toList()));
        int before = sent().size();
        // Ready sends the current token again, and only that.
        assertEquals("success null", call("ready", null).toString());
        assertEquals(List.of("token t0"), sent().subList(before, sent().size()));

        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1"));
        // After the worker thread handles the new token, Dart has not heard of it yet: it goes out
        // only when the main looper runs.
        assertEquals(before + 1, sent().size());
        shadowOf(getMainLooper()).idle();
        assertEquals("token t1", sent().get(before + 1));
    }

    @Test
    public void labelsKeepStringPairsAndLabelTheMessage() throws Exception {
        start(new Intent());
        // Only string-to-string pairs are kept: "b" maps to 1 and is dropped. A later call with a
        // non-map leaves the labels already stored in place.
        assertEquals("success null", call("labels", Map.of("books", Map.of("a", "Cash", "b", 1), "lines", Map.of("x", "Lunch"))).toString());
        call("labels", "not a map");
        assertEquals("Cash", PushHelper.findLabel(service, "books", "a"));
        assertEquals("Lunch", PushHelper.findLabel(service, "lines", "x"));
        assertNull(PushHelper.findLabel(service, "books", "b"));
        assertNull(PushHelper.findLabel(service, "books", "zz"));
        assertNull(PushHelper.findLabel(service, "lines", ""));

        // A message for book "a" and doc "x" is shown on the badge channel with the two labels as
        // title and text; tapping it opens MainActivity with the same extras.
        deliver(new Intent().putExtra("book", "a").putExtra("doc", "x"));
        Notification shown = shown().get(0);
        assertEquals("yoyu.badge", shown.getChannelId());
        assertEquals("Cash", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Lunch", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName() + " a x", tap.getComponent().getClassName() + " " + tap.getStringExtra("book") + " " + tap.getStringExtra("doc"));
    }

    private void deliver(Intent intent) throws InterruptedException {
        // handleIntent runs on the service's own worker thread, so the test waits up to five
        // seconds for the task to complete and fails if it does not.
        CountDownLatch handled = new CountDownLatch(1);
        service.processIntent(intent).addOnCompleteListener(task -> handled.countDown());
        assertTrue(handled.await(5, TimeUnit.SECONDS));
    }
}
