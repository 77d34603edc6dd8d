/*
 * API 33 typed reads of a share intent's EXTRA_STREAM.
 */
package io.flutter.embedding.engine.renderer;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public final class c_2 {
    public static ArrayList h(Intent intent) {
        return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
    }

    public static Object p(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }
}
