/*
 * A camera service instance: its scheduler thread, rotation tracker (made on first use) and
 * cameras.
 */
package cameracore;

import android.content.Context;
import android.os.HandlerThread;
import camerainternal.CameraRegistry;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

public class CameraInstance {
    /**
     * The HandlerThread starts as soon as the instance is built, in Worker's constructor. stop()
     * ends it with quitSafely, which lets messages already due run first.
     */
    public final Worker backgroundWorker = new Worker();
    public final LazyRef<RotationTracker> rotationTracker;
    public final CameraRegistry cameraRegistry;
    public final Executor callbackExecutor;

    public CameraInstance(Context context, CameraRegistry cameraRegistry, Executor callbackExecutor) {
        // Nothing is built here. The lambda keeps the context, so the OrientationEventListener is
        // only created on the first getValue call.
        this.rotationTracker = new LazyRef<>(() -> new RotationTracker(context));
        this.cameraRegistry = cameraRegistry;
        this.callbackExecutor = callbackExecutor;
    }

    public static final class Worker {
        public final HandlerThread thread = new HandlerThread("CameraScheduler");

        Worker() {
            thread.start();
        }

        public void stop() {
            thread.quitSafely();
        }
    }

    public static final class LazyRef<T> {
        private final Supplier<T> factory;
        private T value;

        LazyRef(Supplier<T> factory) {
            this.factory = factory;
        }

        /**
         * Lets a caller check whether the tracker exists without creating it.
         */
        public synchronized boolean isInitialized() {
            return value != null;
        }

        public synchronized T getValue() {
            // Both methods lock on the LazyRef, so concurrent first calls run the factory only
            // once. If the factory returns null, it is called again on every getValue.
            if (value == null) {
                value = factory.get();
            }
            return value;
        }
    }
}
