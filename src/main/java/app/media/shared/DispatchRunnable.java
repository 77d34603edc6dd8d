/*
 * Runs one of many small deferred tasks, chosen by taskType, so one Runnable class can carry event
 * dispatch, camera and audio setup, encoder control, emoji font loading and copying of shared
 * files. Each constructor stores up to three untyped arguments and a type code. run() casts the
 * arguments back according to that code, so the order and types the caller passes must match that
 * code's branch. Instances share no state; each branch acts only on the objects it was given. Any
 * code without its own case, such as 21 or -1, runs the shared-file copy in the default branch.
 */
package app.media.shared;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import async.TaskSource;
import audio.AudioSourceImpl;
import audio.AudioStreamCore;
import audio.RecordingCallbackV29;
import audio.StreamEventCallbackV29;
import backend.Backend;
import bridges.CallbackBridge;
import buffers.BufferState;
import callbacks.ScheduleCallback;
import camera.AsyncUtils;
import camera.CameraHandle;
import camera.StateIndex;
import camera.SurfaceRequestData;
import checks.Checks;
import common.CloseableUtils;
import compat.AudioRecordCompat;
import concurrent.PendingResult;
import config.DefaultConfigSupplier;
import config.EncoderConfigResolver;
import config.ResolvedEncoderInfo;
import core.CameraEntry;
import core.EncoderProfile;
import core.EventDispatcher;
import core.InputTimebase;
import core.ResultForwarder;
import core.StateObserver;
import core.SurfaceUpdater;
import core.SurfaceUpdaterImpl;
import effects.EffectProcessor;
import emoji.FontEmojiConfig;
import emoji.FontMetadataLoader;
import emoji.LoaderCallback;
import app.camera.buffer.BufferProviderImpl;
import encoder.CallbackDispatcher;
import encoder.CallbackRunnable;
import encoder.CodecEncoder;
import encoder.DataSpaceInfo;
import encoder.EncoderCallbacks;
import encoder.EncoderError;
import encoder.IndexedRunnable;
import encoder.SurfaceSource;
import encoder.VideoConfig;
import encoder.VideoConfigBuilder;
import events.EventDestination;
import events.TransportEvent;
import executors.SerialExecutor;
import futures.AdapterFuture;
import futures.Completer;
import futureutils.FutureUtils;
import futureutils.ImmediateFuture;
import guard.SyncGuard;
import handlers.EventHandler;
import init.LoadCallback;
import model.RawEvent;
import processing.DefaultProcessor;
import processing.ProcessorOutput;
import quirks.DeviceQuirks;
import recorder.EncoderSession;
import recorder.MediaSettings;
import recorder.SessionResolver;
import recorder.SurfaceRequestHandler;
import recorder.SurfaceUpdateListener;
import recorder.VideoRecorder;
import recorder.VideoSettings;
import results.ResultHandler;
import runtime.IndexedCallback;
import runtime.LocalEventStore;
import scheduling.EventScheduler;
import services.EntryProcessor;
import services.IntentHandlerService;
import app.plugin.SharedFileHelper;
import sink.AudioStreamCallback;
import startup.EmojiLoadTask;
import strings.StateNames;
import supply.ProfileConfigSupplier;
import tasks.SwitchTask;

import kotlin.text.StringsKt;

/**
 * Fields are final and set once in a constructor; what each argument field holds depends entirely
 * on taskType.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(). Codes 0 to 20 have their own cases, and any other value runs
     * the file-copy branch.
     */
    public final int taskType;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * The EventMapper argument is not stored. With type 0, run() casts the callback to
     * EventHandler; with type 1, it casts it to ResultHandler.
     */
    public DispatchRunnable(EventDispatcher listener, EventMapper unused, RawEvent event, Object callback, int type) {
        this.taskType = type;
        this.firstArg = listener;
        this.secondArg = event;
        this.thirdArg = callback;
    }

    /**
     * Always builds a type 2 task. The ScheduleCallback is not stored, so run() never reports back
     * to it.
     */
    public DispatchRunnable(EventScheduler scheduler, EventDestination event, ScheduleCallback unused, TransportEvent encoder) {
        this.taskType = 2;
        this.firstArg = scheduler;
        this.secondArg = event;
        this.thirdArg = encoder;
    }

    /**
     * Used by the cases that have no typed constructor. Arguments must come in the order the
     * matching case casts them, or run() fails with ClassCastException.
     */
    public DispatchRunnable(Object first, Object second, Object third, int type) {
        this.taskType = type;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
    }

    /**
     * Fixes type 6, whose branch initialises the processor's renderer with the camera and then
     * completes the Completer.
     */
    public DispatchRunnable(DefaultProcessor target, CameraHandle event, Completer callback) {
        this.taskType = 6;
        this.firstArg = target;
        this.secondArg = event;
        this.thirdArg = callback;
    }

    /**
     * Fixes type 10, the EffectProcessor counterpart of type 6.
     */
    public DispatchRunnable(EffectProcessor target, CameraHandle event, Completer callback) {
        this.taskType = 10;
        this.firstArg = target;
        this.secondArg = event;
        this.thirdArg = callback;
    }

    /**
     * Fixes type 17. The int argument is dropped; only the message and the cause reach run().
     */
    public DispatchRunnable(EncoderCallbacks target, int unused, String message, Throwable cause) {
        this.taskType = 17;
        this.firstArg = target;
        this.secondArg = message;
        this.thirdArg = cause;
    }

    @Override
    public final void run() {
        // Every case returns at its end, so no case falls through into the next one.
        switch (this.taskType) {
            case 0: {
                EventDispatcher listener = (EventDispatcher) this.firstArg;
                RawEvent event = (RawEvent) this.secondArg;
                EventHandler callback = (EventHandler) this.thirdArg;
                // The raw event is converted by EventMapper.map before dispatch. Cases 0 and 1
                // differ only in whether the handler goes to dispatchEvent or to dispatchResult.
                listener.dispatchEvent(EventMapper.map(event), callback);
                return;
            }
            case 1: {
                EventDispatcher listener = (EventDispatcher) this.firstArg;
                RawEvent event = (RawEvent) this.secondArg;
                ResultHandler callback = (ResultHandler) this.thirdArg;
                listener.dispatchResult(EventMapper.map(event), callback);
                return;
            }
            case 2: {
                EventScheduler scheduler = (EventScheduler) this.firstArg;
                EventDestination event = (EventDestination) this.secondArg;
                // The backend name is read outside the try, so a null destination throws out of
                // run() instead of being logged.
                String backendName = event.backendName;
                TransportEvent encoder = (TransportEvent) this.thirdArg;
                Logger logger = EventScheduler.LOGGER;
                try {
                    // Looks the backend up by name in the scheduler's registry. If no backend is
                    // found, a warning is logged and the event is not scheduled.
                    Backend backend = scheduler.backendRegistry.get(backendName);
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        // Assumes every registered backend is a DefaultBackend. The decorated
                        // transport event is then written through a SwitchTask of kind 1, run
                        // inside the store's critical section.
                        TransportEvent transport = ((DefaultBackend) backend).decorate(encoder);
                        SyncGuard guard = scheduler.guard;
                        SwitchTask task = new SwitchTask(scheduler, event, transport, 1);
                        ((LocalEventStore) guard).runCriticalSection(task);
                    }
                } catch (Exception e) {
                    // Any failure in lookup, decoration or the critical section ends as a log
                    // warning; the caller gets no error.
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                return;
            }
            case 3: {
                Throwable error = (Throwable) this.firstArg;
                ResultForwarder forwarder = (ResultForwarder) this.secondArg;
                List list = (List) this.thirdArg;
                // A non-null throwable wins and the list is ignored, so exactly one of onError and
                // onResult is called.
                if (error != null) {
                    forwarder.callback.onError(error);
                } else {
                    forwarder.callback.onResult(list);
                }
                return;
            }
            case 4: {
                ArrayList arrayList = (ArrayList) this.firstArg;
                androidx.lifecycle.Observer observer = (androidx.lifecycle.Observer) this.secondArg;
                String cameraId = (String) this.thirdArg;
                try {
                    int size = arrayList.size();
                    CameraEntry found = null;
                    // Linear search for the first entry whose camera id equals the given id.
                    // Because Objects.equals is used, a null id matches an entry whose id is also
                    // null.
                    for (int index = 0; index < size; index++) {
                        CameraEntry entry = (CameraEntry) arrayList.get(index);
                        if (Objects.equals(entry.getCameraId(), cameraId)) {
                            found = entry;
                            break;
                        }
                    }
                    // If no entry matches, or the entry has no state data, the task does nothing.
                    if (found != null) {
                        androidx.lifecycle.LiveData stateData = found.getStateData();
                        if (stateData != null) {
                            stateData.removeObserver(observer);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // the observer is left registered if removal fails
                }
                return;
            }
            case 5: {
                EmojiLoadTask loadTask = (EmojiLoadTask) this.firstArg;
                LoadCallback loadCallback = (LoadCallback) this.secondArg;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.thirdArg;
                try {
                    // A null config means no font provider was found. Throwing here sends that
                    // case down the same failure path as any other error.
                    FontEmojiConfig emojiConfig = CloseableUtils.createEmojiConfig(loadTask.context);
                    if (emojiConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader loader = emojiConfig.metadataLoader;
                    // The executor is set under the loader's lock before load() is started.
                    synchronized (loader.lock) {
                        loader.executor = threadPoolExecutor;
                    }
                    emojiConfig.metadataLoader.load(new LoaderCallback(loadCallback, threadPoolExecutor));
                } catch (Throwable th2) {
                    // On any failure, including the missing provider, the callback is notified and
                    // the pool is shut down. On success the pool keeps running and is handed to
                    // the LoaderCallback.
                    loadCallback.onFailed(th2);
                    threadPoolExecutor.shutdown();
                }
                return;
            }
            case 6: {
                DefaultProcessor processor = (DefaultProcessor) this.firstArg;
                CameraHandle cameraHandle = (CameraHandle) this.secondArg;
                Completer completer = (Completer) this.thirdArg;
                try {
                    // Init runs on whichever thread executes this task. Success completes the
                    // Completer with null. Only a RuntimeException is routed to setException; any
                    // other throwable propagates out of run().
                    processor.renderer.init(cameraHandle);
                    completer.set(null);
                } catch (RuntimeException e) {
                    completer.setException(e);
                }
                return;
            }
            case 7: {
                DefaultProcessor processor = (DefaultProcessor) this.firstArg;
                Runnable ifReleased = (Runnable) this.secondArg;
                Runnable ifActive = (Runnable) this.thirdArg;
                // Exactly one callback runs: the second argument if the processor is released, the
                // third otherwise.
                if (processor.released) {
                    ifReleased.run();
                } else {
                    ifActive.run();
                }
                return;
            }
            case 8: {
                EntryProcessor entryProcessor = (EntryProcessor) this.firstArg;
                // The output and the map entry are passed in that order, taken from the second and
                // third arguments.
                entryProcessor.processEntry((ProcessorOutput) this.secondArg, (Map.Entry) this.thirdArg);
                return;
            }
            case 9: {
                ViewGroup viewGroup = (ViewGroup) this.firstArg;
                View view = (View) this.secondArg;
                androidx.fragment.app.DefaultSpecialEffectsController.AnimationEffect effect =
                        (androidx.fragment.app.DefaultSpecialEffectsController.AnimationEffect) this.thirdArg;
                // Ends the view's pending transition in its container before the effect is marked
                // done on its operation.
                viewGroup.endViewTransition(view);
                effect.animationInfo.operation.completeEffect(effect);
                return;
            }
            case 10: {
                EffectProcessor effectProcessor = (EffectProcessor) this.firstArg;
                CameraHandle cameraHandle = (CameraHandle) this.secondArg;
                Completer completer = (Completer) this.thirdArg;
                try {
                    // Same flow as case 6, but for the effect processor's renderer.
                    effectProcessor.renderer.init(cameraHandle);
                    completer.set(null);
                } catch (RuntimeException e) {
                    completer.setException(e);
                }
                return;
            }
            case 11: {
                EffectProcessor effectProcessor = (EffectProcessor) this.firstArg;
                Runnable ifReleased = (Runnable) this.secondArg;
                Runnable ifActive = (Runnable) this.thirdArg;
                // Same choice as case 7: the second argument runs when the effect processor is
                // released, the third otherwise.
                if (effectProcessor.released) {
                    ifReleased.run();
                } else {
                    ifActive.run();
                }
                return;
            }
            case 12: {
                IntentHandlerService service = (IntentHandlerService) this.firstArg;
                Intent intent = (Intent) this.secondArg;
                TaskSource taskSource = (TaskSource) this.thirdArg;
                try {
                    // The finally sets the task's result to null even if handleIntent throws, so
                    // the task always completes; the exception still leaves run().
                    service.handleIntent(intent);
                } finally {
                    taskSource.setResult(null);
                }
                return;
            }
            case 13: {
                SurfaceRequestHandler handler = (SurfaceRequestHandler) this.firstArg;
                SurfaceRequestData request = (SurfaceRequestData) this.secondArg;
                InputTimebase inputTimebase = (InputTimebase) this.thirdArg;
                // A request whose surface future is already done has been serviced and goes
                // straight to the warning below.
                if (!request.surfaceHolder.future.isDone()) {
                    EncoderSession currentSession = handler.recorder.encoderSession;
                    // State indices 0, 2 and 4 always build a new session. Indices 1 and 3 build
                    // one only if the current session holds a different request or the recorder
                    // asks for reconfiguration. Any other index throws.
                    int state = StateIndex.of(currentSession.state);
                    boolean alreadyConfigured = false;
                    if (state != 0 && state != 2 && state != 4) {
                        if (state != 1 && state != 3) {
                            throw new IllegalStateException("State " + StateNames.sessionStateName(currentSession.state)
                                    + " is not handled");
                        }
                        // the same request is already served by the current session
                        alreadyConfigured = currentSession.surfaceRequest == request
                                && !handler.recorder.shouldReconfigure();
                    }
                    if (!alreadyConfigured) {
                        VideoRecorder videoRecorder = handler.recorder;
                        // The new session uses the recorder's encoder factory and executors. The
                        // old session is not released here; it is only replaced once configure has
                        // been started.
                        EncoderSession newSession = new EncoderSession(videoRecorder.encoderFactory,
                                videoRecorder.executor, videoRecorder.ioExecutor);
                        MediaSettings mediaSettings = (MediaSettings) VideoRecorder.fetchValue(handler.recorder.mediaSettingsSource);
                        CameraHandle cameraHandle = request.camera;
                        // The encoder info comes from the camera, the current media settings and
                        // the recorder's capabilities.
                        ResolvedEncoderInfo encoderInfo = EncoderConfigResolver.resolve(cameraHandle, mediaSettings,
                                handler.recorder.videoCapabilities);
                        VideoSettings videoSettings = mediaSettings.videoSettings;
                        Size resolution = request.resolution;
                        Range frameRateRange = request.frameRateRange;
                        EncoderProfile profile = encoderInfo.profile;
                        // If the info carries a profile, ProfileConfigSupplier builds the config;
                        // otherwise DefaultConfigSupplier builds it from the request's resolution
                        // and frame-rate range.
                        VideoConfig videoConfig = (profile != null
                                ? new ProfileConfigSupplier(encoderInfo.mimeInfo, inputTimebase, videoSettings, resolution,
                                        profile, cameraHandle, frameRateRange)
                                : new DefaultConfigSupplier(encoderInfo.mimeInfo, inputTimebase, videoSettings, resolution,
                                        cameraHandle, frameRateRange)).get();
                        boolean applyQuirk = handler.recorder.applyDataSpaceQuirk;
                        // devices with this quirk need an explicit data space instead of an unspecified one
                        if (Objects.equals(videoConfig.dataSpace, DataSpaceInfo.UNSPECIFIED)) {
                            MediaCodecDefaultDataSpaceQuirk quirk = (MediaCodecDefaultDataSpaceQuirk) DeviceQuirks.QUIRKS
                                    .get(MediaCodecDefaultDataSpaceQuirk.class);
                            // All three must hold: an unspecified data space, the recorder's flag,
                            // and the quirk listed for this device.
                            if (applyQuirk && quirk != null) {
                                DataSpaceInfo fallback = DataSpaceInfo.FALLBACK;
                                // Copies every field into a builder and then overwrites only the
                                // data space with the fallback, so the rebuilt config differs from
                                // the original in that one field.
                                VideoConfigBuilder builder = new VideoConfigBuilder();
                                builder.mimeType = videoConfig.mimeType;
                                builder.profile = videoConfig.profile;
                                builder.inputTimebase = videoConfig.inputTimebase;
                                builder.resolution = videoConfig.resolution;
                                builder.colorFormat = videoConfig.colorFormat;
                                builder.dataSpace = videoConfig.dataSpace;
                                builder.frameRate = videoConfig.frameRate;
                                builder.captureFrameRate = videoConfig.captureFrameRate;
                                builder.iFrameInterval = videoConfig.iFrameInterval;
                                builder.bitrate = videoConfig.bitrate;
                                builder.dataSpace = fallback;
                                videoConfig = builder.build();
                            }
                        }
                        // Stored on the recorder before configuring, so the stored config includes
                        // the fallback whenever it was applied.
                        handler.recorder.videoEncoderConfig = videoConfig;
                        PendingResult configureResult;
                        // A new session is expected at index 0. Any other state produces an
                        // already-failed future instead of throwing, and that failure reaches the
                        // callback registered below.
                        if (StateIndex.of(newSession.state) != 0) {
                            IllegalStateException illegalStateException = new IllegalStateException(
                                    "configure() shouldn't be called in ".concat(StateNames.sessionStateName(newSession.state)));
                            configureResult = new ImmediateFuture(1, illegalStateException);
                        } else {
                            // State 2 and the request are set on the session before any of its
                            // futures are created.
                            newSession.state = 2;
                            newSession.surfaceRequest = request;
                            CloseableUtils.debug("VideoEncoderSession", "Create VideoEncoderSession: " + newSession);
                            newSession.readyFuture = AsyncUtils.toFuture(new SessionResolver(newSession, 0));
                            newSession.releasedFuture = AsyncUtils.toFuture(new SessionResolver(newSession, 1));
                            AdapterFuture configureFuture = AsyncUtils.toFuture(new SwitchTask(newSession, request, videoConfig, 6));
                            // An IndexedCallback of kind 15 watches the configure result on the
                            // session's executor. The recorder receives the
                            // nonCancellationPropagating wrapper, not configureFuture itself.
                            FutureUtils.addCallback(configureFuture, new IndexedCallback(15, newSession), newSession.executor);
                            configureResult = FutureUtils.nonCancellationPropagating(configureFuture);
                        }
                        VideoRecorder owner = handler.recorder;
                        // The new session replaces the current one before the configure outcome is
                        // known. CallbackBridge kind 19 then handles that outcome on the
                        // recorder's executor.
                        owner.encoderSession = newSession;
                        FutureUtils.addCallback(configureResult, new CallbackBridge(19, handler, newSession, false), owner.executor);
                        return;
                    }
                }
                // Reached when the request was already serviced, or when a session in state 1 or 3
                // already holds this request and no reconfiguration is needed. The request is only
                // logged.
                CloseableUtils.warn("Recorder", "Ignore the SurfaceRequest " + request + " isServiced: "
                        + request.surfaceHolder.future.isDone() + " VideoEncoderSession: " + handler.recorder.encoderSession
                        + " has been configured with a persistent in-progress recording.");
                return;
            }
            case 14: {
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.firstArg;
                SurfaceUpdater updater = (SurfaceUpdaterImpl) this.secondArg;
                SurfaceUpdateListener updateListener = (SurfaceUpdateListener) this.thirdArg;
                // Must run on the main thread. Otherwise the check fails before the flag or any
                // collection is touched.
                Checks.checkState("Surface update cancellation should only occur on main thread.", AsyncUtils.isMainThread());
                // The flag is set first. The listener is then removed from both the registry
                // entries and the pending set, so it is dropped from whichever of them holds it.
                atomicBoolean.set(true);
                ((ArrayList) updater.registry.entries).remove(updateListener);
                updater.pendingListeners.remove(updateListener);
                return;
            }
            case 15: {
                AudioSourceImpl audioSource = (AudioSourceImpl) this.firstArg;
                Executor executor = (Executor) this.secondArg;
                CallbackBridge recordingCallback = (CallbackBridge) this.thirdArg;
                int statee = StateIndex.of(audioSource.state);
                // Executor and callback are stored only at index 0. Indices 1 and 2 raise
                // AssertionError; any other index leaves the source unchanged without error.
                if (statee != 0) {
                    if (statee == 1 || statee == 2) {
                        throw new AssertionError("The audio recording callback must be registered before the audio source is started.");
                    }
                } else {
                    audioSource.callbackExecutor = executor;
                    audioSource.recordingCallback = recordingCallback;
                }
                return;
            }
            case 16: {
                StreamEventCallbackV29 streamEventCallbackV29 = (StreamEventCallbackV29) this.firstArg;
                AudioStreamCallback streamCallback = (AudioStreamCallback) this.secondArg;
                SerialExecutor serialExecutor = (SerialExecutor) this.thirdArg;
                AudioStreamCore stream = streamEventCallbackV29.stream;
                // Setting a callback is refused once the stream has started or been released. Both
                // checks run before any field changes.
                Checks.checkState("AudioStream can not be started when setCallback.", !stream.started.get());
                stream.checkNotReleased();
                stream.callback = streamCallback;
                stream.callbackExecutor = serialExecutor;
                // On API 29 and later, the existing recording callback is unregistered and the
                // same object is registered again with the new serial executor. A callback is
                // created only on first use and then reused.
                if (Build.VERSION.SDK_INT >= 29) {
                    RecordingCallbackV29 existing = stream.recordingCallback;
                    if (existing != null) {
                        AudioRecordCompat.unregisterRecordingCallback(stream.audioRecord, existing);
                    }
                    if (stream.recordingCallback == null) {
                        stream.recordingCallback = new RecordingCallbackV29(stream);
                    }
                    AudioRecordCompat.registerRecordingCallback(stream.audioRecord, serialExecutor, stream.recordingCallback);
                }
                return;
            }
            case 17: {
                EncoderCallbacks callbacks = (EncoderCallbacks) this.firstArg;
                String message = (String) this.secondArg;
                Throwable cause = (Throwable) this.thirdArg;
                // The message and the cause are wrapped in one EncoderError and reported through
                // the callbacks.
                callbacks.reportError(new EncoderError(message, cause));
                return;
            }
            case 18: {
                CodecEncoder codecEncoder = (CodecEncoder) this.firstArg;
                ArrayList buffers = (ArrayList) this.secondArg;
                Runnable beforeStateChange = (Runnable) this.thirdArg;
                // At state 8 the codec calls are skipped, but the runnable and the state handling
                // below still run.
                if (codecEncoder.state != 8) {
                    if (!buffers.isEmpty()) {
                        CloseableUtils.debug(codecEncoder.tag, "encoded data and input buffers are returned");
                    }
                    // Surface input that was not force-stopped, on a device without the
                    // stop-after-surface-removal quirk, is flushed or stopped according to
                    // useStopToReset and marks inputFlushed. Every other case stops the codec.
                    if (codecEncoder.input instanceof SurfaceSource && !codecEncoder.stopForced
                            && DeviceQuirks.QUIRKS.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) == null) {
                        if (codecEncoder.useStopToReset) {
                            CloseableUtils.debug(codecEncoder.tag, "mMediaCodec.stop()");
                            codecEncoder.mediaCodec.stop();
                        } else {
                            CloseableUtils.debug(codecEncoder.tag, "mMediaCodec.flush()");
                            codecEncoder.mediaCodec.flush();
                        }
                        codecEncoder.inputFlushed = true;
                    } else {
                        CloseableUtils.debug(codecEncoder.tag, "mMediaCodec.stop()");
                        codecEncoder.mediaCodec.stop();
                    }
                }
                // Runs after the codec calls and before the encoder state changes.
                beforeStateChange.run();
                // The state captured before the reset decides what follows. State 7 releases the
                // encoder. Otherwise buffers are cleared unless inputFlushed is set, the state
                // becomes 1, state 5 restarts the codec, and state 6 restarts it and then pauses
                // it.
                int i_32 = codecEncoder.state;
                if (i_32 == 7) {
                    codecEncoder.releaseNow();
                } else {
                    if (!codecEncoder.inputFlushed) {
                        codecEncoder.clearBuffers();
                    }
                    codecEncoder.setState(1);
                    if (i_32 == 5 || i_32 == 6) {
                        codecEncoder.startCodec();
                        if (i_32 == 6) {
                            codecEncoder.pauseCodec();
                        }
                    }
                }
                return;
            }
            case 19: {
                BufferProviderImpl bufferProviderImpl = (BufferProviderImpl) this.firstArg;
                StateObserver observer = (StateObserver) this.secondArg;
                Executor executor = (Executor) this.thirdArg;
                // The observer is registered and then immediately sent the current state on its
                // own executor. Adding the same observer again replaces its executor in the map.
                bufferProviderImpl.observers.put(observer, executor);
                BufferState defaultState = bufferProviderImpl.state;
                executor.execute(new IndexedRunnable(2, observer, defaultState));
                return;
            }
            case 20: {
                CallbackDispatcher dispatcher = (CallbackDispatcher) this.firstArg;
                Executor executor3 = (Executor) this.secondArg;
                EncoderCallbacks callbacks = (EncoderCallbacks) this.thirdArg;
                CodecEncoder codecEncoder = dispatcher.encoder;
                // Nothing is posted once the encoder is at state 8. If the executor rejects the
                // task, a warning is logged instead of throwing.
                if (codecEncoder.state != 8) {
                    try {
                        executor3.execute(new CallbackRunnable(callbacks, 1));
                    } catch (RejectedExecutionException e) {
                        CloseableUtils.warnWithCause(codecEncoder.tag, "Unable to post to the supplied executor.", e);
                    }
                }
                return;
            }
            default: {
                Context context = (Context) this.firstArg;
                List sources = (List) this.secondArg;
                String mimeType = (String) this.thirdArg;
                Set allowedExtensions = SharedFileHelper.ALLOWED_EXTENSIONS;
                // Copies go to a directory under the app's files dir. If mkdirs fails, opening the
                // part file fails and the catch skips that item.
                File dir = new File(context.getFilesDir(), "incoming-shares");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                ArrayList savedPaths = new ArrayList();
                // Each source must be a Uri. Items are handled one at a time, and a failure in one
                // does not stop the rest.
                for (Uri uri : (List<Uri>) sources) {
                    File partFile = null;
                    try {
                        // The resolver's type takes priority; the caller's mimeType is used only
                        // when the resolver reports none, and both may be null.
                        String type = context.getContentResolver().getType(uri);
                        if (type == null) {
                            type = mimeType;
                        }
                        // shared videos are skipped
                        if (type != null && StringsKt.startsWith(type, "video/", false)) {
                            continue;
                        }
                        String fileName = SharedFileHelper.resolveFileName(context, uri, type);
                        // A null name from the helper skips the item before any file is created.
                        if (fileName == null) {
                            continue;
                        }
                        // A random UUID prefix keeps names unique, so two shares of photo.jpg
                        // become separate files. Data is first written to a hidden .part file in
                        // the same directory.
                        File outFile = new File(dir, UUID.randomUUID() + "-" + fileName);
                        partFile = new File(dir, "." + outFile.getName() + ".part");
                        InputStream inputStream = context.getContentResolver().openInputStream(uri);
                        if (inputStream == null) {
                            continue;
                        }
                        // Both streams are closed by try-with-resources, including when the size
                        // limit throws.
                        try (InputStream input = inputStream; FileOutputStream output = new FileOutputStream(partFile)) {
                            // Copies in 64 KiB chunks.
                            byte[] buffer = new byte[65536];
                            long totalRead = 0L;
                            while (true) {
                                int read = input.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                // The running total is checked after each read and before the
                                // write. A stream of exactly 25165824 bytes is kept; one more byte
                                // throws before the last chunk is written.
                                totalRead += (long) read;
                                // each shared file is limited to 24 MiB
                                if (totalRead > 25165824L) {
                                    throw new IOException("too_large");
                                }
                                output.write(buffer, 0, read);
                            }
                            // The part file is synced to storage before the rename below.
                            output.getFD().sync();
                        }
                        // Only a non-empty part file that renames successfully is recorded, so an
                        // empty stream saves nothing. After a successful rename, the delete in the
                        // finally finds no file at the old path.
                        if (partFile.length() > 0L && partFile.renameTo(outFile)) {
                            savedPaths.add(outFile.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        // an item that can't be copied is skipped
                    } finally {
                        // the temporary part file never outlives the copy
                        if (partFile != null) {
                            partFile.delete();
                        }
                    }
                }
                // Posts the saved paths and the original sources to the main handler as an
                // IndexedRunnable of kind 8, even when no file was saved.
                SharedFileHelper.mainHandler.post(new IndexedRunnable(8, savedPaths, sources));
                return;
            }
        }
    }
}
