/* Stand-in for the MediaCodec hardware behind an encoder: records each call in order. */
package encoder;

import java.util.ArrayList;
import java.util.List;

public final class StandInCodec implements CodecHandle {
    public final List<String> calls = new ArrayList<>();

    @Override
    public void start() {
        calls.add("start");
    }

    @Override
    public void stop() {
        calls.add("stop");
    }

    @Override
    public void flush() {
        calls.add("flush");
    }

    @Override
    public void reset() {
        calls.add("reset");
    }

    @Override
    public void release() {
        calls.add("release");
    }
}
