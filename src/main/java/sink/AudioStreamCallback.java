/* Events of an audio stream. */
package sink;

public interface AudioStreamCallback {
    void onSilenceStateChanged(boolean silenced);
}
