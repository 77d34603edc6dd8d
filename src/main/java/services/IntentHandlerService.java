/*
 * A service that hands each intent to handleIntent on its own worker thread, one at a time, and
 * completes the intent (IntentCompleter.finish) once it is handled. It stops itself once the
 * latest started intent is handled.
 */
package services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import app.media.shared.DispatchRunnable;
import async.TaskSource;
import camera.pigeon.ListenerAdapter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import tasks.Outcome;

public abstract class IntentHandlerService extends Service {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile int lastStartId;

    public abstract void handleIntent(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        Outcome outcome = processIntent(intent);
        outcome.addOnCompleteListener(new ListenerAdapter(21, intent));
        // Stops once the latest start is handled; an earlier start's id would not be the latest.
        outcome.addOnCompleteListener(done -> {
            if (startId == lastStartId) {
                stopSelfResult(startId);
            }
        });
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    /** Queues the intent for handleIntent; the task completes when that returns or throws. */
    public Outcome processIntent(Intent intent) {
        TaskSource taskSource = new TaskSource();
        executor.execute(new DispatchRunnable(this, intent, taskSource, 12));
        return taskSource;
    }
}
