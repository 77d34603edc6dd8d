/*
 * Tests DispatchRunnable's recorder, encoder and audio kinds: surface requests, profile fallback,
 * configure failures, audio and stream callbacks, encoder errors and resets.
 */
package app.media.shared;

import static org.junit.Assert.*;

import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import audio.AudioSourceImpl;
import audio.AudioStreamCore;
import audio.StreamEventCallbackV29;
import bridges.CallbackBridge;
import camera.SurfaceRequestData;
import core.EncoderProfile;
import core.InputTimebase;
import encoder.CallbackDispatcher;
import encoder.CodecEncoder;
import encoder.DataSpaceInfo;
import encoder.EncoderCallbacks;
import encoder.EncoderError;
import encoder.StandInCodec;
import encoder.SurfaceSource;
import encoder.VideoConfig;
import executors.SerialExecutor;
import quirks.DeviceQuirks;
import recorder.EncoderSession;
import recorder.MediaSettings;
import recorder.SurfaceRequestHandler;
import recorder.VideoRecorder;
import recorder.VideoSettings;
import sink.AudioStreamCallback;

/**
 * Every recorder, audio and encoder kind is run with the direct executor, and the tests read the
 * objects' fields right after the run.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderDispatchTest {
    /**
     * Runs each task on the calling thread, so callbacks and posted steps finish before the next
     * assertion.
     */
    private final Executor direct = Runnable::run;
    /**
     * The encoder from setUp wraps this codec.
     */
    private final StandInCodec codec = new StandInCodec();
    /**
     * Collects, in arrival order, "start" markers, reported EncoderError objects and the stream's
     * silenced flags.
     */
    private final List<Object> events = new ArrayList<>();
    private final EncoderCallbacks callbacks = new EncoderCallbacks() {
        public void onEncodeStart() {
            events.add("start");
        }

        public void reportError(EncoderError error) {
            events.add(error);
        }
    };
    private Surface surface;
    private CodecEncoder encoder;
    private VideoConfig seen;
    /**
     * When set, the encoder factory throws this after recording the config it was given, which
     * drives the configure-failure path.
     */
    private RuntimeException failure;
    private AtomicReference<MediaSettings> settings;
    private VideoRecorder recorder;
    private SurfaceRequestData request;

    @Before
    public void setUp() {
        // The surface is released in tearDown; the surface-request tests expect this exact object
        // to be handed to the request.
        surface = new Surface(new SurfaceTexture(0));
        encoder = new CodecEncoder("Enc", codec, new SurfaceSource(surface));
        // Only a bitrate range of 1,000,000 to 20,000,000 is given; the first test expects the top
        // of that range as the bitrate.
        settings = new AtomicReference<>(new MediaSettings(new VideoSettings(null, null, new Range<>(1_000_000, 20_000_000))));
        recorder = recorder(true);
        // A 1920x1080 request with a 15–60 frame-rate range; the expected configured frame rate is
        // 30.
        request = new SurfaceRequestData(null, new Size(1920, 1080), new Range<>(15, 60));
    }

    @After
    public void tearDown() {
        // QUIRKS is static, so clearing it after each test keeps a quirk put in by one test from
        // reaching the next.
        DeviceQuirks.QUIRKS.clear();
        surface.release();
    }

    /**
     * The factory stores every config in seen before it throws or returns, so a null seen proves
     * configure never ran. The last argument is the flag the data-space test turns off.
     */
    private VideoRecorder recorder(boolean applyQuirk) {
        return new VideoRecorder(c -> {
            seen = c;
            if (failure != null) {
                throw failure;
            }
            return encoder;
        }, direct, direct, settings, new HashMap<>(), applyQuirk);
    }

    /**
     * Drives kind 13 through a SurfaceRequestHandler using the uptime timebase.
     */
    private void run13(VideoRecorder r, SurfaceRequestData req) {
        new DispatchRunnable(new SurfaceRequestHandler(r), req, InputTimebase.UPTIME, 13).run();
    }

    @Test
    public void surfaceRequestConfiguresNewSessionOnce() throws Exception {
        // Saved so the test can show that a fresh request replaces the session.
        EncoderSession old = recorder.encoderSession;
        run13(recorder, request);
        EncoderSession s = recorder.encoderSession;
        assertNotSame(old, s);
        // State 4 is the value seen after a successful configure; the failure test sees 5 instead.
        assertEquals(4, s.state);
        assertSame(request, s.surfaceRequest);
        // The request's surface holder resolves to the encoder's input surface.
        assertSame(surface, request.surfaceHolder.future.get());
        VideoConfig c = recorder.videoEncoderConfig;
        assertSame(seen, c);
        assertEquals("video/avc", c.mimeType);
        assertEquals(new Size(1920, 1080), c.resolution);
        assertEquals(30, c.frameRate);
        assertEquals(20_000_000, c.bitrate);
        assertSame(DataSpaceInfo.UNSPECIFIED, c.dataSpace);
        assertSame(encoder, recorder.videoEncoder);
        assertSame(settings.get(), recorder.configuredSettings);
        // Clearing seen lets the later assertNull show that the factory was not called for the
        // second request.
        seen = null;
        SurfaceRequestData served = new SurfaceRequestData(null, new Size(640, 480), null);
        // Completing the holder before dispatch makes this request already served, so the test
        // expects the existing session to stay and no new config.
        served.surfaceHolder.completer.set(null);
        run13(recorder, served);
        assertSame(s, recorder.encoderSession);
        assertNull(seen);
    }

    @Test
    public void profileConfigAndDataSpaceFallbackNeedQuirkAndFlag() {
        // The fallback data space needs both this quirk and the recorder's flag; the second half
        // of the test drops the flag.
        DeviceQuirks.QUIRKS.put(MediaCodecDefaultDataSpaceQuirk.class, new MediaCodecDefaultDataSpaceQuirk());
        // Profile for 1280x720: hevc, profile 2, 10,000,000 bitrate at 30 fps.
        recorder.videoCapabilities.put(new Size(1280, 720), new EncoderProfile("video/hevc", 2, 10_000_000, 30, new Size(1280, 720)));
        settings.set(new MediaSettings(new VideoSettings(null, new Size(1280, 720), null)));
        run13(recorder, request);
        VideoConfig c = recorder.videoEncoderConfig;
        assertSame(DataSpaceInfo.FALLBACK, c.dataSpace);
        assertEquals("video/hevc", c.mimeType);
        assertEquals(2, c.profile);
        // 22,500,000 is the profile's 10,000,000 × 2.25, and 2.25 is the area of the 1920x1080
        // request divided by the area of the 1280x720 profile size.
        assertEquals(22_500_000, c.bitrate);
        // The quirk is still present, but with the flag false the data space stays unspecified.
        VideoRecorder noFlag = recorder(false);
        run13(noFlag, new SurfaceRequestData(null, new Size(1280, 720), null));
        assertSame(DataSpaceInfo.UNSPECIFIED, noFlag.videoEncoderConfig.dataSpace);
    }

    @Test
    public void configureFailureReachesRecorderAndUnhandledStateThrows() {
        failure = new IllegalStateException("no codec");
        run13(recorder, request);
        EncoderSession s = recorder.encoderSession;
        // After a failed configure the session sits in state 5, the recorder keeps the thrown
        // error, and the request's surface future fails with the same exception type.
        assertEquals(5, s.state);
        assertSame(failure, recorder.encoderError);
        ExecutionException e = assertThrows(ExecutionException.class, () -> request.surfaceHolder.future.get());
        assertTrue(e.getCause() instanceof IllegalStateException);
        // State 6 is set by hand; kind 13 is expected to throw for it and leave the session
        // unchanged.
        s.state = 6;
        SurfaceRequestData next = new SurfaceRequestData(null, new Size(640, 480), null);
        assertThrows(IllegalStateException.class, () -> run13(recorder, next));
        assertSame(s, recorder.encoderSession);
    }

    @Test
    public void audioCallbackRegistersOnlyWhileConfigured() {
        AudioSourceImpl source = new AudioSourceImpl(direct, null);
        CallbackBridge cb = new CallbackBridge(19, null, null, false);
        // In its initial state the audio source stores both the executor and the callback.
        new DispatchRunnable(source, direct, cb, 15).run();
        assertSame(direct, source.callbackExecutor);
        assertSame(cb, source.recordingCallback);
        // In states 2 and 3 the kind fails with AssertionError; the callback stays cb, so the null
        // callback was never stored.
        for (int state : new int[] {2, 3}) {
            source.state = state;
            assertThrows(AssertionError.class, () -> new DispatchRunnable(source, direct, null, 15).run());
        }
        assertSame(cb, source.recordingCallback);
    }

    @Test
    public void streamCallbackSetBeforeStartAndReRegistered() {
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 4096);
        AudioStreamCore stream = new AudioStreamCore(record);
        StreamEventCallbackV29 holder = new StreamEventCallbackV29(stream);
        AudioStreamCallback cb = silenced -> events.add(silenced);
        SerialExecutor first = new SerialExecutor(direct);
        SerialExecutor second = new SerialExecutor(direct);
        // The platform recording callback registered by this first call is saved so
        // re-registration can be compared by identity.
        new DispatchRunnable(holder, cb, first, 16).run();
        Object registered = stream.recordingCallback;
        // A second call with a new executor switches the executor but is expected to reuse the
        // same registered callback object.
        new DispatchRunnable(holder, cb, second, 16).run();
        assertSame(cb, stream.callback);
        assertSame(second, stream.callbackExecutor);
        assertSame(registered, stream.recordingCallback);
        // Reads AudioRecord's internal callback list by reflection: one entry bound to the second
        // executor shows that re-registration replaced the first entry rather than adding one.
        List<?> list = ReflectionHelpers.getField(ReflectionHelpers.getField(record, "mRecordingInfoImpl"), "mRecordCallbackList");
        assertEquals(1, list.size());
        assertSame(second, ReflectionHelpers.getField(list.get(0), "mExecutor"));
        // With the stream started, and then with it released, the kind throws
        // IllegalStateException and the stored callback stays cb.
        stream.started.set(true);
        assertThrows(IllegalStateException.class, () -> new DispatchRunnable(holder, null, first, 16).run());
        stream.started.set(false);
        stream.released.set(true);
        assertThrows(IllegalStateException.class, () -> new DispatchRunnable(holder, null, first, 16).run());
        assertSame(cb, stream.callback);
    }

    @Test
    public void encoderErrorReachesCallbacks() {
        Throwable cause = new RuntimeException("codec died");
        // The kind builds an EncoderError from the message and cause and hands it to reportError.
        new DispatchRunnable(callbacks, 0, "Encoder error", cause).run();
        EncoderError error = (EncoderError) events.get(0);
        assertEquals("Encoder error", error.getMessage());
        assertSame(cause, error.getCause());
    }

    /**
     * Builds an encoder on a fresh codec with the given input, flags and saved state, then runs
     * kind 18 with a task that logs "run" into the codec's call list. The final state is appended
     * afterwards, so the list shows codec calls in order around the task, followed by the state.
     */
    private List<String> reset(Object input, boolean stopForced, boolean useStop, int state) {
        StandInCodec c = new StandInCodec();
        CodecEncoder e = new CodecEncoder("Enc", c, input);
        e.stopForced = stopForced;
        e.useStopToReset = useStop;
        e.state = state;
        new DispatchRunnable(e, new ArrayList<>(), (Runnable) () -> c.calls.add("run"), 18).run();
        c.calls.add("state " + e.state);
        return c.calls;
    }

    @Test
    public void resetFinishesByInputAndSavedState() {
        SurfaceSource s = new SurfaceSource(null);
        // Surface input in state 4 with no flags: flush, then the task, ending in state 1.
        assertEquals(Arrays.asList("flush", "run", "state 1"), reset(s, false, false, 4));
        // useStopToReset in state 5: stop, task, start, ending in state 2.
        assertEquals(Arrays.asList("stop", "run", "start", "state 2"), reset(s, false, true, 5));
        // stopForced makes surface input stop and reset instead of flushing.
        assertEquals(Arrays.asList("stop", "run", "reset", "state 1"), reset(s, true, false, 4));
        // Non-surface input in state 6 is stopped, reset and restarted, ending in state 3; in
        // state 7 it is released, ending in state 9.
        assertEquals(Arrays.asList("stop", "run", "reset", "start", "state 3"), reset(new Object(), false, false, 6));
        assertEquals(Arrays.asList("stop", "run", "release", "state 9"), reset(new Object(), false, false, 7));
        // State 8 skips the stop and only resets after the task.
        assertEquals(Arrays.asList("run", "reset", "state 1"), reset(s, false, false, 8));
        // With this quirk present, the plain state-4 surface case follows the same stop, task,
        // reset path as stopForced.
        DeviceQuirks.QUIRKS.put(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class, new Object());
        assertEquals(Arrays.asList("stop", "run", "reset", "state 1"), reset(s, false, false, 4));
    }

    @Test
    public void encodeStartPostedUnlessError() {
        // The executor only collects tasks, so the test controls when the start callback runs.
        List<Runnable> posted = new ArrayList<>();
        CallbackDispatcher dispatcher = new CallbackDispatcher(encoder);
        // Kind 20 posts exactly one task, and running that task records "start".
        new DispatchRunnable(dispatcher, (Executor) posted::add, callbacks, 20).run();
        assertEquals(1, posted.size());
        posted.get(0).run();
        assertEquals(Arrays.asList("start"), events);
        // A rejecting executor must not let RejectedExecutionException escape the run; the test
        // would fail if it did.
        new DispatchRunnable(dispatcher, (Executor) r -> {
            throw new RejectedExecutionException();
        }, callbacks, 20).run();
        // In state 8 nothing is posted, so the list still holds the one earlier task.
        encoder.state = 8;
        new DispatchRunnable(dispatcher, (Executor) posted::add, callbacks, 20).run();
        assertEquals(1, posted.size());
    }
}
