/*
 * Builds, on first use of the companion, an asynchronous Handler on the main Looper and passes it
 * with false to HandlerDispatcher, kept in main (null if building it failed). createAsyncHandler
 * picks how to build the Handler from the API level.
 */
package app.thread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class MainThreadHandler {
    companion object {
        @Volatile
        private var choreographer: Choreographer? = null

        // The main-thread dispatcher, or null when building it failed: runCatching keeps
        // reflection or construction errors from escaping companion initialization.
        @JvmField
        val main: HandlerDispatcher? = runCatching {
            HandlerDispatcher(createAsyncHandler(Looper.getMainLooper()), false)
        }.getOrNull()

        // Builds an asynchronous Handler, through Handler.createAsync on API 28+ or the hidden
        // (Looper, Callback, boolean) constructor before that; falls back to a plain Handler.
        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler {
            if (Build.VERSION.SDK_INT >= 28) {
                // createAsync is static, so invoke gets a null receiver. On API 28+ there is no
                // fallback, so a reflection error here reaches the caller.
                val handler = Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper)
                return handler as Handler
            }
            val declaredConstructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    java.lang.Boolean.TYPE
                )
            } catch (e: NoSuchMethodException) {
                // Only a missing constructor falls back to a synchronous Handler. Errors thrown by
                // newInstance below still reach the caller.
                return Handler(looper)
            }
            // The Callback is null and the boolean is true, which asks for asynchronous messages.
            // Those messages are not held back by the main Looper's sync barriers.
            return declaredConstructor.newInstance(looper, null, true)
        }
    }
}
