/*
 * A transport backend, registered by name; the scheduler takes it as a DefaultBackend.
 */
package backend;

public interface Backend {
}
