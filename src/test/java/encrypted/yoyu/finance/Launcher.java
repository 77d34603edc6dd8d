/*
 * Starts the app:
 * mvn -B test -Dtest=Launcher [-Dbook=.. -Ddoc=..] [-Dshare=FILE -Dshare.type=MIME].
 */
package encrypted.yoyu.finance;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import keystore.AndroidKeyStoreProvider;
import messaging.BinaryMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs as a JUnit test only to start the app under Robolectric and print which channels it
 * registered; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        // Installed before the activity is built, so any AndroidKeyStore lookup during setup finds
        // this provider.
        AndroidKeyStoreProvider.install();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (System.getProperty("book") != null) {
            // book and doc go in together, and doc is null when only book is given.
            intent.putExtra("book", System.getProperty("book")).putExtra("doc", System.getProperty("doc"));
        }
        if (System.getProperty("share") != null) {
            // A share property turns the launch into ACTION_SEND with the file as EXTRA_STREAM;
            // the MIME type defaults to application/pdf.
            intent.setAction(Intent.ACTION_SEND).setType(System.getProperty("share.type", "application/pdf"))
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(System.getProperty("share"))));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        BinaryMessenger messenger = activity.flutterEngine.getDartExecutor().getBinaryMessenger();
        // Blocks until an empty task on that executor has run, then idles the main looper so work
        // posted to the main thread runs before anything is printed.
        app.plugin.SharedFileHelper.executor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        // Asks the share channel for pending shares the way Dart would, so a shared file shows up
        // here.
        System.out.println("pending: " + messenger.callFromDart("yoyu/share", "pending", null));
        System.out.println("Method channels: " + messenger.callHandlers.keySet());
        System.out.println("Pigeon channels: " + messenger.messageHandlers.keySet());
        // Each recorded message prints its channel first, then its other two fields.
        for (Object[] call : messenger.sentToDart) {
            System.out.println("To Dart on " + call[0] + ": " + call[1] + " " + call[2]);
        }
    }
}
