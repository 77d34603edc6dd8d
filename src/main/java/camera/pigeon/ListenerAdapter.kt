/*
 * Routes many unrelated callback interfaces through one class: each call branches on the integer
 * kind and casts the stored target to the type that branch expects. An instance therefore only
 * works with the methods that match its kind, and a mismatched call fails with a
 * ClassCastException. Image-available events feed an ImageProcessor or a CaptureRequestNode.
 * runInTransaction does SQLite bookkeeping for an event store. runTask takes a ResultCompleter and
 * attaches it to camera shutdown, registry deinit, fetches, surfaces, stream updates or audio
 * release. The other methods forward to a single target each, and some of runTask's work hands new
 * instances of this class back into the same flow.
 */
package camera.pigeon

import android.content.ClipData
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.camera.video.VideoCapture
import audio.AudioRecorderSource
import callbacks.IndexedFunction
import cameracore.CameraInstance
import cameracore.CaptureError
import cameracore.Completers
import cameracore.FlashCallback
import cameracore.ImageProcessor
import cameracore.RotationTracker
import cameracore.SnapshotHolder
import cameracore.StateObserver
import cameracore.StateSnapshot
import camerainternal.CameraHandle
import camerainternal.ImageAvailableListener
import camerainternal.ImageSource
import camerainternal.IndexedTask
import camerainternal.MutableTags
import camerainternal.SessionSetup
import camerautil.CameraUtils
import completion.FutureResolver
import completion.ResultCompleter
import concurrency.ExecutorProvider
import contentcompat.ContentBuilder
import contentcompat.LegacyContentBuilder
import contentcompat.ViewCompatHelper
import conversion.ValueMapper
import flash.ScreenFlashHolder
import functional.Mapper
import futures.AsyncMapper
import futures.CompletedFutures
import inject.Container
import inputcompat.ContentHolder
import inputinfo.ContentInfoImpl
import listenable.FutureResult
import messaging.ReplyCallback
import metrics.DropReason
import metrics.MetricsReport
import persistence.EventStore
import pipeline.CaptureRequestNode
import processing.CaptureFailure
import processing.ProcessingRequest
import provider.ValueProvider
import recorder.DurationHandler
import recorder.StreamUpdateListener
import services.IntentCompleter
import services.MetricsBuilder
import services.TaskHolder
import support.AsyncCall
import support.Fetcher
import support.FlagRunnable
import support.IndexedRunnable
import support.ResultHelpers
import surface.SettableHolder
import surface.SurfaceOutputHandle
import sync.GuardedWork
import tasks.CompletionListener
import tasks.Outcome
import transport.Destination
import upload.UploadScheduler
import upload.WorkRescheduler
import viewmatch.ViewMatcher
import widgets.InputField
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean

class ListenerAdapter(
    val kind: Int,
    val target: Any?,
) : ReplyCallback,
    FutureResolver,
    ImageAvailableListener,
    ViewMatcher,
    GuardedWork,
    ValueProvider,
    FlashCallback,
    CompletionListener,
    AsyncMapper,
    Mapper,
    StateObserver {
    /**
     * Builds a kind 27 instance whose target is the SessionSetup, which is the case runTask reads
     * for stream-update tagging.
     */
    constructor(videoCapture: VideoCapture<*>, k: SessionSetup) : this(27, k)

    /**
     * Kind 4 feeds an ImageProcessor. Every other kind treats the target as a CaptureRequestNode.
     */
    override fun onImageAvailable(imageReader: ImageSource) {
        when (kind) {
            4 -> {
                val k = target as ImageProcessor

                val lock = k.lock
                // The pending count is raised under the processor's lock before processImage
                // starts, so any reader holding the same lock sees the image as outstanding.
                synchronized(lock) {
                    k.pendingCount++
                }

                k.processImage(imageReader)
            }

            else -> {
                val k = target as CaptureRequestNode

                try {
                    // acquireLatestImage can return null or throw IllegalStateException. Both
                    // cases report a failure only when a request is in flight; with no current
                    // request, the event is dropped silently.
                    var image = imageReader.acquireLatestImage()
                    CameraUtils.logDebug(
                        "CaptureNode",
                        "OnImageAvailableListener: mCurrentRequest ID = " +
                            k.currentRequest?.requestId +
                            ", image.isNull = " +
                            (image == null),
                    )
                    if (image != null) {
                        k.onImageReady(image)
                    } else if (k.currentRequest != null) {
                        val requestId = (k.currentRequest as ProcessingRequest).requestId
                        // Both failure paths use error code 2 and the same message. Only the
                        // exception path attaches a cause, while the null-image path passes null.
                        val error =
                            CaptureError(
                                2,
                                "Failed to acquire latest image",
                                null,
                            )
                        k.sendCaptureError(CaptureFailure(requestId, error))
                    }
                } catch (e: IllegalStateException) {
                    if (k.currentRequest != null) {
                        val requestId = (k.currentRequest as ProcessingRequest).requestId
                        val error =
                            CaptureError(
                                2,
                                "Failed to acquire latest image",
                                e,
                            )
                        k.sendCaptureError(CaptureFailure(requestId, error))
                    }
                }
            }
        }
    }

    /**
     * Delegates straight to AsyncCall.call and casts its result to FutureResult?.
     */
    override fun apply(o: Any?): FutureResult? = (target as AsyncCall).call(o) as FutureResult?

    override fun isViewOfClasses(view: View?): Boolean {
        // target is an array of classes, and the loop returns true at the first class the view is
        // an instance of. An empty array, or a null view, gives false because
        // Class.isInstance(null) is false.
        for (i in (target as Array<Class<*>>).indices) {
            if (target[i].isInstance(view)) {
                return true
            }
        }
        return false
    }

    /**
     * The kind chooses which store operation runs. Kinds 7 to 9 run inside explicit SQLite
     * transactions.
     */
    override fun runInTransaction(): Any? {
        when (kind) {
            7 -> {
                val store = target as EventStore
                val reportDefault = MetricsReport.defaultValue
                // The builder starts with null header and footer, an empty item list and an empty
                // label. It is handed, together with the map and the store, to the cursor
                // callback, whose result becomes the returned report.
                val builder = MetricsBuilder()
                builder.header = null
                builder.items = ArrayList<Any?>()
                builder.footer = null
                builder.label = ""
                val map = HashMap<Any?, Any?>()
                val database: SQLiteDatabase = store.getDatabase()
                // setTransactionSuccessful is reached only if the query and callback finish.
                // endTransaction sits in finally, so an exception rolls back instead of
                // committing.
                database.beginTransaction()
                val report =
                    try {
                        val result =
                            EventStore.tryWithCursor(
                                database.rawQuery(
                                    "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                                    arrayOf<String>(),
                                ),
                                CallbackAdapter(store, map, builder, 4),
                            ) as MetricsReport
                        database.setTransactionSuccessful()
                        result
                    } finally {
                        database.endTransaction()
                    }
                return report
            }

            8 -> {
                val store = target as EventStore
                // Events older than maxEventAge are expired. For example, a time of 100,000,000 ms
                // and an age of 86,400,000 give a cutoff of 13,600,000, and only rows with
                // timestamp_ms strictly below it qualify.
                val cutoff = store.wallClock.getTime() - store.config.maxEventAge
                val database: SQLiteDatabase = store.getDatabase()
                database.beginTransaction()
                val deleted =
                    try {
                        val selectionArgs = arrayOf(cutoff.toString())
                        val cursor: Cursor =
                            database.rawQuery(
                                "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                                selectionArgs,
                            )
                        try {
                            // Each transport's expired count is recorded as dropped with
                            // MESSAGE_TOO_OLD before the delete, inside the same transaction, so
                            // the recorded counts and the deletion commit or roll back together.
                            while (cursor.moveToNext()) {
                                val count = cursor.getInt(0)
                                val transportName = cursor.getString(1)
                                store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                            }
                        } finally {
                            cursor.close()
                        }
                        // The delete reuses the same selection arguments as the count query, and
                        // the number of rows deleted is the method's result.
                        val count = database.delete("events", "timestamp_ms < ?", selectionArgs)
                        database.setTransactionSuccessful()
                        count
                    } finally {
                        database.endTransaction()
                    }
                return deleted
            }

            9 -> {
                val i = (target as UploadScheduler).eventStore as EventStore
                val db: SQLiteDatabase = i.getDatabase()
                db.beginTransaction()
                try {
                    // Clearing the dropped-event table and stamping the upload time share one
                    // transaction, so either both happen or neither does. The timestamp is
                    // concatenated into the SQL as a number.
                    db.compileStatement("DELETE FROM log_event_dropped").execute()
                    db
                        .compileStatement(
                            "UPDATE global_log_event_state SET last_metrics_upload_ms=" +
                                i.wallClock.getTime(),
                        ).execute()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                return null
            }

            else -> {
                // Every Destination returned by the context query is handed to the scheduler with
                // the arguments 1 and false, one call per item.
                val k = target as WorkRescheduler
                val dueEvents = (k.store as EventStore).queryContexts(IndexedFunction(4)) as Iterable<Destination>
                for (event in dueEvents) {
                    k.scheduler.schedule(event, 1, false)
                }
                return null
            }
        }
    }

    /**
     * The container is ignored, and the stored target is returned as is.
     */
    override fun getValue(container: Container): Any? = target

    /**
     * A missing pending listener only logs a warning. completePending is still called, and always
     * while holding the holder's lock.
     */
    override fun applyPendingListener() {
        val k = target as ScreenFlashHolder
        val lock = k.lock
        synchronized(lock) {
            if (k.pendingListener == null) {
                CameraUtils.logWarning("ScreenFlashWrapper", "apply: pendingListener is null!")
            }
            k.completePending()
        }
    }

    /**
     * Each branch either stores the completer for later completion or wires it to asynchronous
     * work, then returns a descriptive string.
     */
    override fun runTask(completer: ResultCompleter): Any? {
        when (kind) {
            3 -> {
                val k = target as CameraInstance
                // Shutdown first stops the background worker. The rotation tracker is touched only
                // if it is already initialized; its orientation listener is then disabled, its
                // listeners cleared and lastRotation reset to -1, all under its lock.
                k.backgroundWorker.stop()
                if (k.rotationTracker.isInitialized()) {
                    val processor = k.rotationTracker.getValue() as RotationTracker
                    synchronized(processor.lock) {
                        processor.orientationListener.disable()
                        processor.listeners.clear()
                        processor.lastRotation = -1
                    }
                }
                val registry = k.cameraRegistry
                val future: FutureResult
                synchronized(registry.lock) {
                    // With no cameras, the shutdown waits on any existing deinitFuture or, failing
                    // that, on an already-completed future. Otherwise a deinitFuture is created
                    // once and reused by later calls, backed by a kind 14 adapter that captures
                    // its completer.
                    future =
                        if (registry.cameras.isEmpty()) {
                            val stopFuture = registry.deinitFuture
                            if (stopFuture != null) {
                                stopFuture
                            } else {
                                CompletedFutures.EMPTY
                            }
                        } else {
                            var pending = registry.deinitFuture
                            if (pending == null) {
                                pending =
                                    Completers.futureOf(
                                        ListenerAdapter(14, registry),
                                    )
                                registry.deinitFuture = pending
                            }

                            // Cameras are copied into releasingCameras before release starts, and
                            // the map is cleared afterwards. Release progress is therefore tracked
                            // in releasingCameras.
                            registry.releasingCameras.addAll(registry.cameras.values)

                            for (cameraInternal in registry.cameras.values as Collection<CameraHandle>) {
                                val releaseFuture = cameraInternal.release()
                                // Each camera's release future gets its own listener, run on the
                                // default executor, carrying both the registry and that camera.
                                releaseFuture.addListener(
                                    IndexedRunnable(27, registry, cameraInternal),
                                    ExecutorProvider.defaultExecutor(),
                                )
                            }

                            registry.cameras.clear()
                            pending
                        }
                }

                // The caller's completer is passed on only once the registry future finishes, and
                // the listener runs on the instance's callback executor.
                future.addListener(IndexedRunnable(7, k, completer), k.callbackExecutor)

                return "CameraX shutdownInternal"
            }

            14 -> {
                val k = target as camerainternal.CameraRegistry
                synchronized(k.lock) {
                    // The completer is stored under the registry lock, so deinitFuture completes
                    // only when other code completes deinitCompleter.
                    k.deinitCompleter = completer
                }

                return "CameraRepository-deinit"
            }

            15 -> {
                val k = target as Fetcher
                ExecutorProvider
                    .backgroundExecutor()
                    .execute(IndexedTask(1, k, completer))
                return k.toString() + " [fetch@" + SystemClock.uptimeMillis() + "]"
            }

            17 -> {
                val k = target as SettableHolder
                // Kinds 17 and 18 only store the completer on the target; completing it is left to
                // that holder.
                k.completer = completer
                var toStringAction = "SettableFuture hashCode: " + k.hashCode()
                return toStringAction
            }

            18 -> {
                val k = target as SurfaceOutputHandle
                k.closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }

            27 -> {
                val k = target as SessionSetup
                // The label embeds the completer's hash in hex; a hash of 0x1a2b gives the
                // stream-update tag name followed by "[0x1a2b]".
                val tagSuffix = String.format("%s[0x%x]",
                    "androidx.camera.video.VideoCapture.streamUpdate",
                    completer.hashCode())
                val streamTag = "androidx.camera.video.VideoCapture.streamUpdate"

                val hashCode = completer.hashCode()
                val o = k.captureConfig.tagBundle as MutableTags
                val treeMap = o.tags
                // The tag key is fixed, so a later stream update overwrites the earlier hash
                // instead of adding a new entry.
                treeMap[streamTag] = hashCode

                // This one flag is shared by the StreamUpdateListener callback and by the
                // FlagRunnable, which runs on the default executor when the completer's result
                // future finishes.
                val isStopped = AtomicBoolean(false)
                val deferrableSurface =
                    StreamUpdateListener(isStopped, completer, k)
                val task = FlagRunnable(isStopped, k, deferrableSurface, 14)

                val executor = ExecutorProvider.defaultExecutor()
                val setOriginalSurfaceListener = completer.resultFuture
                // If the completer has no result future, no completion task is attached, but the
                // callback is still added to the capture config.
                if (setOriginalSurfaceListener != null) {
                    setOriginalSurfaceListener.whenDone(task, executor)
                }
                k.captureConfig.addCameraCallback(deferrableSurface)

                return tagSuffix
            }

            else -> {
                // Audio release is queued on the source's own executor rather than run on the
                // calling thread.
                val k = target as AudioRecorderSource
                val handlerTask = IndexedTask(23, k, completer)
                k.executor.execute(handlerTask)
                return "AudioSource-release"
            }
        }
    }

    override fun setState(u: StateSnapshot) {
        (target as SnapshotHolder).snapshot = u
    }

    /**
     * A list with more than one element is read as an error triple of code, message and details,
     * while a shorter list is passed to the callback as success. Any non-list reply is reported as
     * a channel-error.
     */
    override fun onZoomStateMessage(o: Any?) {
        val k = (target as PendingCall).callback
        if (o is List<*>) {
            if (o.size > 1) {
                val code = o[0] as String
                val message = o[1] as String
                val details = o[2] as String?
                ResultHelpers.failWithException(
                    ApiError(code, message, details),
                    "ZoomState",
                    k,
                )
            } else {
                k(Result.success(Unit))
            }
        } else {
            ResultHelpers.failWithCode(
                "channel-error",
                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ZoomState.pigeon_newInstance'.",
                "",
                "ZoomState",
                k,
            )
        }
    }

    fun onCommitContent(
        contentInfo: ContentHolder,
        commitFlags: Int,
        bundle: Bundle?,
    ): Boolean {
        val k = target as InputField
        var opts: Bundle? = bundle
        // Permission is requested only on API 25 and above, and only when bit 1 of commitFlags is
        // set. If the request throws, the method returns false without delivering any content.
        if (Build.VERSION.SDK_INT >= 25 &&
            (commitFlags and 1) != 0
        ) {
            try {
                (contentInfo.impl as ContentInfoImpl).requestPermission()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e,
                )
                return false
            }
            val inputContentInfo = contentInfo.impl.unwrap() as Parcelable?
            if (opts == null) {
                opts = Bundle()
            } else {
                // The caller's Bundle is copied before the content-info extra is added, so the
                // caller's Bundle is never modified.
                opts = Bundle(opts)
            }
            opts.putParcelable(
                "androidx.core.view.extra.INPUT_CONTENT_INFO",
                inputContentInfo,
            )
        }
        val internalContentInfo = contentInfo.impl as ContentInfoImpl
        val clip =
            ClipData(
                internalContentInfo.getDescription(),
                ClipData.Item(internalContentInfo.getContentUri()),
            )
        val flags = 2
        val builder: ContentBuilder
        // API 31 and above use ContentHolder, while older versions fill a LegacyContentBuilder by
        // hand. Both builders get the same clip and source value 2.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = ContentHolder(clip, 2)
        } else {
            val legacyBuilder = LegacyContentBuilder()
            builder = legacyBuilder
            legacyBuilder.clip = clip
            legacyBuilder.source = flags
        }
        builder.setLinkUri(internalContentInfo.getLinkUri())
        builder.setExtras(opts)
        val result = ViewCompatHelper.performReceiveContent(k, builder.build())
        // Returns true only when performReceiveContent returns null.
        return result == null
    }

    fun forwardEvent(payload: EventPayload) {
        // target is itself a ListenerAdapter, and its own target is the EventCallback that
        // receives the payload.
        EventForwarder.forward(payload, (target as ListenerAdapter).target as EventCallback)
    }

    /**
     * Kind 21 finishes the Intent and kind 22 sets a null result on the task source. Every other
     * kind cancels the scheduled future with false, so a task already running is not interrupted.
     */
    override fun release(outcome: Outcome) {
        when (kind) {
            21 -> {
                IntentCompleter.finish(target as Intent)
            }
            22 -> {
                (target as TaskHolder).source.setResult(null)
            }
            else -> {
                (target as ScheduledFuture<*>).cancel(false)
            }
        }
    }

    /**
     * Kind 25 converts through ValueMapper and casts the result to Void?. Every other kind passes
     * the value as Long? to DurationHandler.
     */
    override fun transform(o: Any?): Any? {
        return when (kind) {
            25 -> (target as ValueMapper).convert(o) as Void?
            else -> (target as DurationHandler).onDuration(o as Long?)
        }
    }
}
