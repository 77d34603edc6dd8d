/*
 * Tests the started app: each of its channels answers a call from the Dart side.
 */
package encrypted.yoyu.finance;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Arrays;
import java.util.Map;

import keystore.AndroidKeyStoreProvider;
import messaging.BinaryMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startedAppAnswersOnEachChannel() throws Exception {
        AndroidKeyStoreProvider.install();
        // An empty Intent starts the app without book or share extras.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        BinaryMessenger dart = activity.flutterEngine.getDartExecutor().getBinaryMessenger();
        // A result prints as its kind and then its value, so a success with no value reads
        // "success null".
        assertEquals("success null", dart.callFromDart("yoyu/hardware_key", "destroy", null).toString());
        assertEquals("success null", dart.callFromDart("yoyu/push", "labels", Map.of()).toString());
        // With no shared file in the launch intent the pending list is empty.
        assertEquals("success []", dart.callFromDart("yoyu/share", "pending", null).toString());
        // A method the share channel does not know gets notImplemented rather than an error.
        assertEquals("notImplemented null", dart.callFromDart("yoyu/share", "other", null).toString());
        // Pigeon channel names are this prefix followed by the API method name.
        String camera = "dev.flutter.pigeon.camera_android_camerax.VideoCapture.";
        // The arguments go as one list, and the reply [null] is a one-element list holding a null
        // result.
        assertEquals("reply [null]", dart.sendFromDart(camera + "withOutput",
                Arrays.asList(1L, new androidx.camera.video.VideoOutput() { }, null)).toString());
    }
}
