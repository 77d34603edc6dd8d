/*
 * Tests the camera callbacks: the latest frame reaching its sink, the job future, and the
 * presence fetch of camera ids.
 */
package app.camera.buffer;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics;

import android.hardware.camera2.CameraManager;
import async.CallbackFuture;
import coroutines.TaskJob;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pipe.ImageListenerState;
import pipe.PresenceFetcher;
import support.ImageFrame;

import static cameracore.Completers.futureOf;

@RunWith(RobolectricTestRunner.class)
public class CameraCallbacksTest {
    @Test
    public void latestFrameGoesToSink() {
        List<ImageFrame> got = new ArrayList<>();
        // Kind 0 with an ImageListenerState forwards acquired frames to the sink.
        CameraCallbacks cb = new CameraCallbacks(0, new ImageListenerState(got::add));
        ImageFrame frame = () -> {};
        // Only a real frame reaches the sink. A null acquire is skipped and an
        // IllegalStateException from the acquire is swallowed, which leaves exactly one entry.
        cb.onImageAvailable(() -> frame);
        cb.onImageAvailable(() -> null);
        cb.onImageAvailable(() -> { throw new IllegalStateException(); });
        assertEquals(asList(frame), got);
    }

    @Test
    public void jobFutureFollowsJob() throws Exception {
        RuntimeException boom = new RuntimeException();
        // Three jobs that end normally, by CancellationException, and by some other exception.
        TaskJob ok = new TaskJob(() -> {}), stop = new TaskJob(() -> { throw new CancellationException(); }),
                bad = new TaskJob(() -> { throw boom; });
        // futureOf with kind 3 ties one future to each job, and no future is done until its job
        // runs.
        CallbackFuture f1 = futureOf(new CameraCallbacks(3, ok)), f2 = futureOf(new CameraCallbacks(3, stop)),
                f3 = futureOf(new CameraCallbacks(3, bad));
        assertFalse(f1.isDone() || f2.isDone() || f3.isDone());
        ok.run();
        stop.run();
        bad.run();
        // A normal end gives null, cancellation cancels the future, and a failure keeps the job's
        // own exception as the cause.
        assertNull(f1.get());
        assertTrue(f2.isCancelled());
        assertSame(boom, assertThrows(ExecutionException.class, f3::get).getCause());
    }

    @Test
    public void presenceFetchGivesCameraIds() throws Exception {
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        // Camera 0 exists before the fetch is built and camera 1 is added after, so the expected
        // pair shows the ids are read when the scope task runs.
        shadowOf(manager).addCamera("0", newCameraCharacteristics());
        // The fetch posts its work into this list instead of running it, so the test runs it by
        // hand.
        List<Runnable> scope = new ArrayList<>();
        CallbackFuture f = futureOf(new CameraCallbacks(0, new PresenceFetcher(scope::add, manager)));
        shadowOf(manager).addCamera("1", newCameraCharacteristics());
        assertFalse(f.isDone());
        scope.get(0).run();
        assertEquals(asList("0", "1"), f.get());
    }
}
