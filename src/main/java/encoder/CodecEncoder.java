/*
 * A video or audio encoder over its codec. Raw states: 1 CONFIGURED, 2 STARTED, 3 PAUSED, 4 STOPPING,
 * 5 PENDING_START, 6 PENDING_START_PAUSED, 7 PENDING_RELEASE, 8 ERROR, 9 RELEASED. input is a SurfaceSource
 * or a byte-buffer provider.
 */
package encoder;

public final class CodecEncoder {
    public final String tag;
    public final CodecHandle mediaCodec;
    public final Object input;
    public int state = 1;
    public boolean stopForced;
    public boolean useStopToReset;
    public boolean inputFlushed;

    public CodecEncoder(String tag, CodecHandle mediaCodec, Object input) {
        this.tag = tag;
        this.mediaCodec = mediaCodec;
        this.input = input;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void startCodec() {
        mediaCodec.start();
        inputFlushed = false;
        setState(2);
    }

    public void pauseCodec() {
        setState(3);
    }

    /** Drops the codec's buffers (a reset) after a stop. */
    public void clearBuffers() {
        mediaCodec.reset();
    }

    public void releaseNow() {
        mediaCodec.release();
        if (input instanceof SurfaceSource) {
            ((SurfaceSource) input).surface.release();
        }
        setState(9);
    }
}
