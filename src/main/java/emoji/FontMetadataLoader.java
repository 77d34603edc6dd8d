/*
 * Fetches the emoji font from a font provider through FontsContract, on executor (set under lock
 * before load), and reports the Typeface or the failure to the callback.
 */
package emoji;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;

import init.LoadCallback;

/**
 * Loads the emoji Typeface asynchronously: load reads the executor under lock, then on that
 * executor fetches the font family and builds a Typeface. A non-OK status or a null Typeface
 * becomes an exception, so it reaches onFailed the same way as anything fetchFonts throws.
 */
public final class FontMetadataLoader {
    public final Object lock = new Object();
    public Executor executor;
    public final Context context;
    public final FontRequest request;

    public FontMetadataLoader(Context context, FontRequest request) {
        // The application context is kept, so a passed Activity is not held for the fetch.
        this.context = context.getApplicationContext();
        this.request = request;
    }

    public void load(LoadCallback callback) {
        Executor executor;
        synchronized (lock) {
            executor = this.executor;
        }
        executor.execute(() -> {
            try {
                FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
                if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                Typeface font = FontsContract.buildTypeface(context, null, result.getFonts());
                if (font == null) {
                    throw new RuntimeException("Failed to load the emoji font");
                }
                callback.onLoaded(font);
            } catch (Throwable t) {
                // Any throw inside the task, including one from onLoaded itself, is reported here.
                callback.onFailed(t);
            }
        });
    }
}
