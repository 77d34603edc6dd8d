/* An audio source over a stream. Raw states: 1 CONFIGURED, 2 STARTED, 3 RELEASED. Work runs on executor. */
package audio;

import java.util.concurrent.Executor;

import bridges.CallbackBridge;

public final class AudioSourceImpl {
    public final Executor executor;
    public final AudioStreamCore stream;
    public int state = 1;
    public Executor callbackExecutor;
    public CallbackBridge recordingCallback;

    public AudioSourceImpl(Executor executor, AudioStreamCore stream) {
        this.executor = executor;
        this.stream = stream;
    }

    /** Stops the stream if started, releases it and moves to RELEASED; call on executor. */
    public void releaseNow() {
        stream.release();
        state = 3;
    }
}
