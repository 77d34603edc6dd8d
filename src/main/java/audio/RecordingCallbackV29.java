/* Reports whether the system silences the stream's recording to the stream's callback. */
package audio;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import java.util.List;

public final class RecordingCallbackV29 extends AudioManager.AudioRecordingCallback {
    public final AudioStreamCore stream;

    public RecordingCallbackV29(AudioStreamCore stream) {
        this.stream = stream;
    }

    /**
     * The list holds the recording configurations of every client. Only the first one whose client
     * session id matches this stream's AudioRecord is reported. An empty list, or one with no
     * match, reports nothing.
     */
    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        for (AudioRecordingConfiguration config : configs) {
            if (config.getClientAudioSessionId() == stream.audioRecord.getAudioSessionId()) {
                // stream.callback must be set before a matching configuration arrives.
                stream.callback.onSilenceStateChanged(config.isClientSilenced());
                return;
            }
        }
    }
}
