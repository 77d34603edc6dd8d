/*
 * Tests the transport event store: metrics, expiry and rescheduling, task release, and the value
 * transform and forward kinds.
 */
package camera.pigeon;

import static org.junit.Assert.*;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import conversion.ValueMapper;
import events.*;
import futureutils.ImmediateFuture;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import metrics.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import persistence.EventStore;
import recorder.DurationHandler;
import scheduling.RecordingWorkScheduler;
import services.TaskHolder;
import support.AsyncCall;
import upload.*;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    private final long[] now = {10_000};
    private final List<Object> got = new ArrayList<>();
    private EventStore store;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        store = new EventStore(RuntimeEnvironment.getApplication(), () -> now[0], new EventStore.Config(1000));
        db = store.getDatabase();
    }

    @After
    public void tearDown() {
        store.close();
    }

    private Object run(int kind, Object target) {
        return new ListenerAdapter(kind, target).runInTransaction();
    }

    private void add(EventDestination d, String transport, long time) {
        store.persist(d, new TransportEvent(transport, time, new byte[] {1}, Collections.emptyMap()));
    }

    @Test
    public void metricsReportThenClearAndStamp() {
        store.recordDropped(3, DropReason.MESSAGE_TOO_OLD, "a");
        store.recordDropped(2, DropReason.MESSAGE_TOO_OLD, "a");
        store.recordDropped(1, DropReason.MESSAGE_TOO_OLD, "b");
        now[0] = 20_000;
        MetricsReport r = (MetricsReport) run(7, store);
        assertEquals(10_000, r.window.startMs);
        assertEquals(20_000, r.window.endMs);
        Map<String, Long> counts = new HashMap<>();
        for (Object o : r.sources) {
            MetricsReport.Source s = (MetricsReport.Source) o;
            assertEquals(1, s.dropped.size());
            assertEquals(DropReason.MESSAGE_TOO_OLD.code, s.dropped.get(0).reason);
            counts.put(s.logSource, s.dropped.get(0).count);
        }
        assertEquals(Map.of("a", 5L, "b", 1L), counts);
        assertTrue(r.storageBytes > 0);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), r.appNamespace);
        now[0] = 30_000;
        assertNull(run(9, new UploadScheduler(store)));
        r = (MetricsReport) run(7, store);
        assertEquals(30_000, r.window.startMs);
        assertTrue(r.sources.isEmpty());
    }

    @Test
    public void expiresOldEventsThenReschedulesPendingDestinations() {
        EventDestination a = new EventDestination("a", 1, null), b = new EventDestination("b", 0, null);
        for (long t : new long[] {100, 200}) add(a, "x", t);
        for (long t : new long[] {8_999, 9_000}) add(b, "y", t);
        for (long t : new long[] {9_500, 9_600}) add(new EventDestination("c", 2, new byte[] {7}), "z", t);
        assertEquals(3, run(8, store));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "events"));
        assertEquals("x 2,y 1", DatabaseUtils.stringForQuery(db, "SELECT group_concat(log_source || ' ' || events_dropped_count)"
                + " FROM (SELECT * FROM log_event_dropped WHERE reason = 1 ORDER BY log_source)", null));
        RecordingWorkScheduler work = new RecordingWorkScheduler();
        assertNull(run(0, new WorkRescheduler(store, work)));
        Set<String> seen = new TreeSet<>();
        for (RecordingWorkScheduler.Request r : work.requests) {
            EventDestination d = r.destination;
            seen.add(d.backendName + " " + d.priority + " " + Arrays.toString(d.extras) + " " + r.attempt + " " + r.force);
        }
        assertEquals(2, work.requests.size());
        assertEquals(Set.of("b 0 null 1 false", "c 2 [7] 1 false"), seen);
    }

    @Test
    public void releaseCompletesTaskOrCancelsWithoutInterrupt() throws Exception {
        TaskHolder holder = new TaskHolder();
        holder.source.addOnCompleteListener(got::add);
        new ListenerAdapter(22, holder).release(holder.source);
        assertEquals(List.of(holder.source), got);
        ScheduledExecutorService ex = Executors.newSingleThreadScheduledExecutor();
        CountDownLatch started = new CountDownLatch(1), go = new CountDownLatch(1);
        AtomicBoolean interrupted = new AtomicBoolean();
        ScheduledFuture<?> f = ex.schedule(() -> {
            started.countDown();
            try {
                go.await();
            } catch (InterruptedException e) {
                interrupted.set(true);
            }
        }, 0, TimeUnit.MILLISECONDS);
        assertTrue(started.await(5, TimeUnit.SECONDS));
        new ListenerAdapter(0, f).release(holder.source);
        go.countDown();
        ex.shutdown();
        assertTrue(ex.awaitTermination(5, TimeUnit.SECONDS));
        assertTrue(f.isCancelled());
        assertFalse(interrupted.get());
    }

    @Test
    public void applyValueTransformAndForwardReachTheirTargets() throws Exception {
        assertEquals("x", new ListenerAdapter(0, (AsyncCall) in -> new ImmediateFuture(0, in)).apply("x").get());
        assertNull(new ListenerAdapter(25, (ValueMapper) v -> got.add(v) ? null : null).transform("v"));
        assertEquals(10L, new ListenerAdapter(1, (DurationHandler) d -> d * 2).transform(5L));
        EventPayload p = new EventPayload();
        new ListenerAdapter(0, new ListenerAdapter(0, (EventCallback) got::add)).forwardEvent(p);
        assertEquals(List.of("v", p), got);
    }
}
