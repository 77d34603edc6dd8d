/* The session setup; getCaptureConfig gives its registry. */
package core;

public final class SurfaceUpdaterImpl extends SurfaceUpdater {
    public CallbackRegistry getCaptureConfig() {
        return registry;
    }
}
