/*
 * Future and thread helpers for the camera code; toFuture runs a resolver through
 * Completers.futureOf.
 */
package camera;

import android.os.Looper;

import adapter.Resolver;
import cameracore.Completers;
import futures.AdapterFuture;

public final class AsyncUtils {
    private AsyncUtils() {
    }

    public static AdapterFuture toFuture(Resolver resolver) {
        return Completers.futureOf(resolver);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
