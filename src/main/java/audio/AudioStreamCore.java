/* An audio stream over an AudioRecord (the microphone); its callback runs on callbackExecutor. */
package audio;

import android.media.AudioRecord;

import java.util.concurrent.atomic.AtomicBoolean;

import checks.Checks;
import compat.AudioRecordCompat;
import executors.SerialExecutor;
import sink.AudioStreamCallback;

public final class AudioStreamCore {
    public final AtomicBoolean started = new AtomicBoolean();
    public final AtomicBoolean released = new AtomicBoolean();
    public final AudioRecord audioRecord;
    public AudioStreamCallback callback;
    public SerialExecutor callbackExecutor;
    public RecordingCallbackV29 recordingCallback;

    public AudioStreamCore(AudioRecord audioRecord) {
        this.audioRecord = audioRecord;
    }

    public void checkNotReleased() {
        Checks.checkState("AudioStream has been released.", !released.get());
    }

    /** Stops a started stream, drops the recording callback and releases the AudioRecord; once only. */
    public void release() {
        if (released.getAndSet(true)) {
            return;
        }
        if (started.getAndSet(false)) {
            audioRecord.stop();
        }
        if (recordingCallback != null) {
            AudioRecordCompat.unregisterRecordingCallback(audioRecord, recordingCallback);
        }
        audioRecord.release();
    }
}
