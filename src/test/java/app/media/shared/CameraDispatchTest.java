/*
 * Tests DispatchRunnable's camera and renderer kinds: camera observers, renderer init, released
 * picks, main-thread-only work and size ordering.
 */
package app.media.shared;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.util.Size;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import camera.AsyncUtils;
import camera.CameraHandle;
import core.CameraEntry;
import core.SurfaceUpdaterImpl;
import effects.EffectProcessor;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import processing.DefaultProcessor;
import processing.GlRenderer;
import recorder.SurfaceUpdateListener;

/**
 * Each test builds a DispatchRunnable with the constructor for one kind and runs it directly, so
 * its effects can be asserted on the next line; case 14 also runs it on a second thread.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraDispatchTest {
    /**
     * The state data may be null, as for camera "2" below, which the stop kind must pass over
     * without failing.
     */
    static CameraEntry camera(String id, LiveData state) {
        return new CameraEntry() { public String getCameraId() { return id; } public LiveData getStateData() { return state; } };
    }

    /**
     * Blocks until the future is done and returns the cause wrapped in the ExecutionException; the
     * test fails if get() returns normally.
     */
    static Throwable failure(Future<?> f) { return assertThrows(ExecutionException.class, f::get).getCause(); }

    /**
     * One shared handle, so the init test can check by identity that each successful renderer init
     * received it.
     */
    final CameraHandle cam = new CameraHandle() {};

    /**
     * The processor type picks the kind: EffectProcessor when effect is true, DefaultProcessor
     * otherwise. The test expects get() to yield null on success and the renderer's own exception
     * on failure, so the future's outcome comes from the runnable through c, not from the lambda's
     * return value.
     */
    Future<?> init(boolean effect, GlRenderer r) {
        return AsyncUtils.toFuture(c -> {
            (effect ? new DispatchRunnable(new EffectProcessor(r), cam, c) : new DispatchRunnable(new DefaultProcessor(r), cam, c)).run();
            return "init";
        });
    }

    @Test
    public void case4StopsObservingCameraById() {
        Observer observer = v -> {};
        LiveData front = new LiveData(), back = new LiveData();
        front.observers.add(observer);
        back.observers.add(observer);
        List<CameraEntry> cams = new ArrayList<>(asList(camera("0", front), camera("2", null), camera("1", back)));
        // Id "1" matches the back camera, so the observer leaves back's list; id "2" matches the
        // entry with null state data; camera "0" is never named, so front keeps its observer.
        for (String id : asList("1", "2")) new DispatchRunnable(cams, observer, id, 4).run();
        assertEquals(asList(observer), front.observers);
        assertTrue(back.observers.isEmpty());
    }

    @Test
    public void cases6And10InitRenderer() throws Exception {
        List<Object> inits = new ArrayList<>();
        RuntimeException boom = new RuntimeException();
        // ok records each handle it is given; bad throws the same boom instance every time.
        GlRenderer ok = inits::add, bad = c -> { throw boom; };
        for (boolean effect : new boolean[] {false, true}) {
            // Each processor type is checked both ways: success completes with null, and failure
            // carries boom itself, not a wrapper.
            assertNull(init(effect, ok).get());
            assertSame(boom, failure(init(effect, bad)));
        }
        // Only the two successful inits reach the list, so it holds exactly two entries, both the
        // shared handle.
        assertEquals(asList(cam, cam), inits);
    }

    @Test
    public void cases7And11PickByReleased() {
        StringBuilder ran = new StringBuilder();
        Runnable a = () -> ran.append('a'), b = () -> ran.append('b');
        DefaultProcessor p = new DefaultProcessor(null);
        EffectProcessor e = new EffectProcessor(null);
        // The update clause sets both released flags only after the first pass, so pass one runs
        // unreleased and pass two runs released.
        for (int i = 0; i < 2; i++, p.released = e.released = true) {
            new DispatchRunnable(p, a, b, 7).run();
            new DispatchRunnable(e, a, b, 11).run();
        }
        // "bbaa" means both kinds pick b while unreleased and a once released.
        assertEquals("bbaa", ran.toString());
    }

    @Test
    public void case14OnMainThreadOnly() {
        SurfaceUpdaterImpl setup = new SurfaceUpdaterImpl();
        SurfaceUpdateListener listener = new SurfaceUpdateListener() { public void onCaptureCompleted(Object r) {} };
        setup.getCaptureConfig().addCameraCallback(listener);
        setup.pendingListeners.add(listener);
        AtomicBoolean stopped = new AtomicBoolean();
        Runnable task = new DispatchRunnable(stopped, setup, listener, 14);
        FutureTask<?> off = new FutureTask<>(task, null);
        // The runnable runs on a fresh thread off the main thread; the test expects
        // IllegalStateException with the flag still false and the listener still registered.
        new Thread(off).start();
        assertTrue(failure(off) instanceof IllegalStateException && !stopped.get() && setup.registry.entries.contains(listener));
        // The Robolectric test thread is the main thread, so this run is expected to set the flag
        // and clear both the registry and the pending list.
        task.run();
        assertTrue(stopped.get() && setup.registry.entries.isEmpty() && setup.pendingListeners.isEmpty());
    }

    @Test
    public void sizesOrderByArea() {
        // 65536 × 65536 = 2^32, which wraps to 0 in int arithmetic, so big comes last only if area
        // is computed without int overflow; mid has area 20 and small has area 16, so mid comes
        // after small even though its width is smaller.
        Size big = new Size(65536, 65536), mid = new Size(2, 10), small = new Size(4, 4);
        List<Size> sizes = asList(big, mid, small);
        sizes.sort(new SizeAreaComparator());
        assertEquals(asList(small, mid, big), sizes);
    }
}
