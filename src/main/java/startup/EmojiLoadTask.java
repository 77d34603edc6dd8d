/*
 * The emoji font load's context (the application context); DispatchRunnable type 5 loads the font
 * with it on the pool it is given.
 */
package startup;

import android.content.Context;

public final class EmojiLoadTask {
    public final Context context;

    public EmojiLoadTask(Context context) {
        this.context = context.getApplicationContext();
    }
}
