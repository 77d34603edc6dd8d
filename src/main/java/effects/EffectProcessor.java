/* Effect surface processor whose GL jobs (DispatchRunnable 10 and 11) use renderer and skip work once released. */
package effects;

import processing.GlRenderer;

public final class EffectProcessor {
    public final GlRenderer renderer;
    public volatile boolean released;

    public EffectProcessor(GlRenderer renderer) {
        this.renderer = renderer;
    }
}
