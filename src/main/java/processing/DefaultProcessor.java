/* Surface processor whose GL jobs (DispatchRunnable 6 and 7) use renderer and skip work once released. */
package processing;

public final class DefaultProcessor {
    public final GlRenderer renderer;
    public volatile boolean released;

    public DefaultProcessor(GlRenderer renderer) {
        this.renderer = renderer;
    }
}
