/* The MediaCodec (hardware) behind an encoder; start() configures a stopped or reset codec again. */
package encoder;

public interface CodecHandle {
    void start();

    void stop();

    void flush();

    void reset();

    void release();
}
