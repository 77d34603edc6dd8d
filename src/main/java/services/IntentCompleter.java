/*
 * Wakeful intents: startWakefulService holds a wake lock while a service handles the intent, and
 * finish releases it; the intent carries the lock's id.
 */
package services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import java.util.HashMap;
import java.util.Map;

public final class IntentCompleter {
    private static final String EXTRA_ID = "services.wakelockid";
    private static final Map<Integer, PowerManager.WakeLock> locks = new HashMap<>();
    private static int nextId = 1;

    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (locks) {
            int id = nextId++;
            intent.putExtra(EXTRA_ID, id);
            ComponentName service = context.startService(intent);
            if (service != null) {
                PowerManager.WakeLock lock = context.getSystemService(PowerManager.class)
                        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:" + service.flattenToShortString());
                lock.setReferenceCounted(false);
                lock.acquire(60_000);
                locks.put(id, lock);
            }
            return service;
        }
    }

    public static void finish(Intent intent) {
        int id = intent.getIntExtra(EXTRA_ID, 0);
        synchronized (locks) {
            PowerManager.WakeLock lock = locks.remove(id);
            if (lock != null) {
                lock.release();
            }
        }
    }
}
