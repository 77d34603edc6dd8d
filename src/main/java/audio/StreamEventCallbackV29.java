/* Holds the stream for its set-callback task (DispatchRunnable 16). */
package audio;

public final class StreamEventCallbackV29 {
    public final AudioStreamCore stream;

    public StreamEventCallbackV29(AudioStreamCore stream) {
        this.stream = stream;
    }
}
