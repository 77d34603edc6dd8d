/*
 * Completes a handled intent. No job here starts a service under a wake lock, so an intent carries
 * no lock to release and finish has nothing left to do.
 */
package services;

import android.content.Intent;

public final class IntentCompleter {
    public static void finish(Intent intent) {
    }
}
