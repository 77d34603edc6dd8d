/*
 * Tests the transport kinds: event mapping, persisting and upload scheduling, backend failures,
 * single outcomes, and IntentHandlerService's off-thread handling and self-stop.
 */
package app.media.shared;

import static org.junit.Assert.*;

import android.content.Intent;
import android.database.DatabaseUtils;
import async.TaskSource;
import backend.Backend;
import core.*;
import events.*;
import handlers.EventHandler;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;
import model.RawEvent;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import persistence.EventStore;
import results.ResultHandler;
import scheduling.*;
import services.IntentHandlerService;

@RunWith(RobolectricTestRunner.class)
public class TransportDispatchTest {
    private final List<Object> got = new ArrayList<>();
    private final RecordingWorkScheduler work = new RecordingWorkScheduler();
    /**
     * Captures each log message as text so that scheduling failures can be asserted by exact
     * wording.
     */
    private final Handler log = new Handler() {
        @Override public void publish(LogRecord r) { got.add(r.getMessage()); }
        @Override public void flush() {}
        @Override public void close() {}
    };
    private EventStore store;

    @Before
    public void setUp() {
        // The store's clock always returns 1000L.
        store = new EventStore(RuntimeEnvironment.getApplication(), () -> 1000L, new EventStore.Config(1000));
        // LOGGER is static, so tearDown removes the handler to stop messages from piling up across
        // tests.
        EventScheduler.LOGGER.addHandler(log);
    }

    @After
    public void tearDown() {
        EventScheduler.LOGGER.removeHandler(log);
        store.close();
    }

    /**
     * Schedules one "log" event with a one-byte payload and metadata k=v to the named backend at
     * attempt 1.
     */
    private void schedule(Map<String, Backend> backends, WorkScheduler ws, String name) {
        new DispatchRunnable(new EventScheduler(backends, store, ws), new EventDestination(name, 1, null), null,
                new TransportEvent("log", 5, new byte[] {1}, Collections.singletonMap("k", "v"))).run();
    }

    private Map<String, Backend> cct() {
        return Collections.singletonMap("cct", new DefaultBackend(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void mapsRawEventToEventOrResultPath() {
        EventDispatcher d = new EventDispatcher();
        RawEvent raw = new RawEvent("p");
        // Kind 0 maps the raw event to the event handler and kind 1 to the result handler; both
        // receive the same payload "p".
        new DispatchRunnable(d, null, raw, (EventHandler) e -> got.add("event " + e), 0).run();
        new DispatchRunnable(d, null, raw, (ResultHandler) r -> got.add("result " + r), 1).run();
        assertEquals(Arrays.asList("event p", "result p"), got);
    }

    @Test
    public void persistsDecoratedEventAndSchedulesUpload() throws Exception {
        schedule(cct(), work, "cct");
        // The persisted metadata keeps k=v and also gains an sdk-version entry.
        JSONObject meta = new JSONObject(DatabaseUtils.stringForQuery(store.getDatabase(), "SELECT metadata FROM events", null));
        assertEquals("v", meta.getString("k"));
        assertEquals("35", meta.getString("sdk-version"));
        assertEquals(1, work.requests.size());
        RecordingWorkScheduler.Request r = work.requests.get(0);
        // The one upload request targets the "cct" backend at attempt 1 without force.
        assertEquals("cct 1 false", r.destination.backendName + " " + r.attempt + " " + r.force);
    }

    @Test
    public void unknownBackendOrFailureIsOnlyLoggedAndRolledBack() {
        // Three failures: an unregistered name, a backend with no overrides, and a scheduler that
        // throws.
        schedule(Collections.emptyMap(), work, "none");
        schedule(Collections.singletonMap("x", new Backend() {}), work, "x");
        schedule(cct(), (d, a, f) -> { throw new IllegalStateException("down"); }, "cct");
        assertEquals(3, got.size());
        assertEquals("Transport backend 'none' is not registered", got.get(0));
        assertTrue(((String) got.get(1)).startsWith("Error scheduling event "));
        assertEquals("Error scheduling event down", got.get(2));
        // Zero rows shows that nothing persisted stays behind, even for the third case, whose
        // event reached the store before the scheduler threw.
        assertEquals(0, DatabaseUtils.queryNumEntries(store.getDatabase(), "events"));
        assertTrue(work.requests.isEmpty());
    }

    @Test
    public void forwardsExactlyOneOutcome() {
        ResultForwarder f = new ResultForwarder(new ResultForwarder.Callback() {
            @Override public void onError(Throwable error) { got.add(error); }
            @Override public void onResult(List result) { got.add(result); }
        });
        Throwable err = new Exception();
        List<String> list = Collections.singletonList("r");
        // A non-null error reaches only onError; with a null error only the list reaches onResult.
        new DispatchRunnable(err, f, list, 3).run();
        new DispatchRunnable(null, f, list, 3).run();
        assertEquals(Arrays.asList(err, list), got);
    }

    /**
     * Records the handling thread; a "fail" action throws before any signal, and any other action
     * signals entered and then blocks until go is released.
     */
    static final class Service extends IntentHandlerService {
        volatile Thread thread;
        final Semaphore entered = new Semaphore(0), go = new Semaphore(0);

        @Override
        public void handleIntent(Intent intent) {
            thread = Thread.currentThread();
            if (intent.getAction().equals("fail")) throw new IllegalStateException();
            entered.release();
            go.acquireUninterruptibly();
        }
    }

    @Test
    public void stopsItselfOnceTheLatestStartIsHandled() throws Exception {
        Service service = new Service();
        // Two starts with ids 1 and 2; the first handling blocks, so the second waits behind it.
        service.onStartCommand(new Intent("a"), 0, 1);
        service.onStartCommand(new Intent("b"), 0, 2);
        service.entered.acquire();
        service.go.release();
        service.entered.acquire();
        // Start 2 is still being handled, so the service must not have stopped itself yet.
        assertFalse(Shadows.shadowOf(service).isStoppedBySelf());
        service.go.release();
        // Polls for up to 500 × 10 ms = 5 seconds.
        for (int i = 0; i < 500 && !Shadows.shadowOf(service).isStoppedBySelf(); i++) Thread.sleep(10);
        // The stop uses id 2, the latest start.
        assertEquals(2, Shadows.shadowOf(service).getStopSelfResultId());
        service.onDestroy();
    }

    @Test
    public void handlesIntentOffThreadAndAlwaysCompletesTask() throws Exception {
        Service service = new Service();
        TaskSource task = new TaskSource();
        task.addOnCompleteListener(got::add);
        // The exception from handleIntent escapes run, yet the task still completes and its
        // listener receives it.
        assertThrows(IllegalStateException.class, new DispatchRunnable(service, new Intent("fail"), task, 12)::run);
        assertEquals(Collections.singletonList(task), got);
        CountDownLatch done = new CountDownLatch(1);
        // Released in advance, so the "ok" handling does not block.
        service.go.release();
        service.processIntent(new Intent("ok")).addOnCompleteListener(o -> done.countDown());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // processIntent handled the intent on a thread other than the test thread.
        assertNotSame(Thread.currentThread(), service.thread);
        service.onDestroy();
    }
}
