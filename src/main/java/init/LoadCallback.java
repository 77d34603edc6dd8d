/*
 * Receives the outcome of loading the emoji font: exactly one of the two calls is made.
 */
package init;

import android.graphics.Typeface;

public abstract class LoadCallback {
    public abstract void onLoaded(Typeface font);

    public abstract void onFailed(Throwable cause);
}
