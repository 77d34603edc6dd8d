/*
 * Tests the VideoCapture pigeon channels: withOutput, getOutput and setTargetRotation.
 */
package camera.pigeon;

import static org.junit.Assert.*;

import android.content.Intent;
import android.hardware.camera2.CaptureRequest;
import android.util.Range;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoOutput;
import camerainternal.ConfigOption;
import camerautil.CameraUtils;
import encrypted.yoyu.finance.MainActivity;
import java.util.*;
import keystore.AndroidKeyStoreProvider;
import messaging.BinaryMessenger;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCaptureHandlerTest {
    static final String CH = "dev.flutter.pigeon.camera_android_camerax.VideoCapture.";
    static final List<Object> OK = Arrays.asList((Object) null);
    BinaryMessenger m;
    Map<Long, Object> ids;
    VideoOutput out = new VideoOutput() { };

    @Before
    public void start() {
        AndroidKeyStoreProvider.install();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        m = a.flutterEngine.getDartExecutor().getBinaryMessenger();
        ids = ((VideoCaptureHandler) m.messageHandlers.get(CH + "withOutput")).getOwner().registrar.instanceManager.instances;
    }

    Object send(String method, Object... args) {
        return m.sendFromDart(CH + method, Arrays.asList(args)).value;
    }

    @SuppressWarnings("unchecked")
    static <E extends Throwable> RuntimeException sneaky(Throwable t) throws E {
        throw (E) t;
    }

    @Test
    public void withOutputKeepsCaptureUnderId() {
        Range<Integer> fps = new Range<>(30, 30);
        ConfigOption ae = CameraUtils.optionOf(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE);
        assertEquals(OK, send("withOutput", 1L, out, fps));
        assertEquals(OK, send("withOutput", 2L, out, null));
        VideoCapture<?> first = (VideoCapture<?>) ids.get(1L);
        assertEquals(fps, first.settings.options.values.get(ae));
        assertFalse(((VideoCapture<?>) ids.get(2L)).settings.options.values.containsKey(ae));
        List<?> dup = (List<?>) send("withOutput", 1L, out, null);
        assertEquals(Arrays.asList("IllegalArgumentException", "java.lang.IllegalArgumentException: Identifier has already been added: 1"), dup.subList(0, 2));
        assertTrue(((String) dup.get(2)).startsWith("Cause: null, Stacktrace: java.lang.IllegalArgumentException"));
        assertSame(first, ids.get(1L));
    }

    @Test
    public void outputAndRotation() {
        send("withOutput", 1L, out, null);
        VideoCapture<?> vc = (VideoCapture<?>) ids.get(1L);
        assertEquals(Arrays.asList(out), send("getOutput", vc));
        List<Integer> sent = new ArrayList<>();
        vc.stream = sent::add;
        for (long r : new long[] {1, 1, 3}) {
            assertEquals(OK, send("setTargetRotation", vc, r));
        }
        assertEquals(Arrays.asList(1, 3), sent);
        vc.stream = r -> {
            throw sneaky(new ApiError("bad", "no stream", "d"));
        };
        assertEquals(Arrays.asList("bad", "no stream", "d"), send("setTargetRotation", vc, 0L));
    }
}
