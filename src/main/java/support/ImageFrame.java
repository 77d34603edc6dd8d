/* One camera frame; closing it gives it back to its source. */
package support;

public interface ImageFrame extends AutoCloseable {
    @Override
    void close();
}
