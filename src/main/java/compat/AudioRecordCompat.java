/* AudioRecord's recording-callback registration (API 29). */
package compat;

import android.media.AudioManager;
import android.media.AudioRecord;

import java.util.concurrent.Executor;

/**
 * Static pass-throughs to AudioRecord's recording-callback methods, which exist only from API 29,
 * so callers must check the level first; events reach the callback on the given executor.
 */
public final class AudioRecordCompat {
    private AudioRecordCompat() {
    }

    public static void registerRecordingCallback(AudioRecord audioRecord, Executor executor, AudioManager.AudioRecordingCallback callback) {
        audioRecord.registerAudioRecordingCallback(executor, callback);
    }

    /**
     * Unregister with the same callback instance that was registered.
     */
    public static void unregisterRecordingCallback(AudioRecord audioRecord, AudioManager.AudioRecordingCallback callback) {
        audioRecord.unregisterAudioRecordingCallback(callback);
    }
}
