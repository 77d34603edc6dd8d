/*
 * One video encoder and the surface request it serves. Raw states: 1 NOT_INITIALIZED, 2 INITIALIZING,
 * 3 PENDING_RELEASE, 4 READY, 5 RELEASED. readyFuture gives the encoder once it may be released,
 * releasedFuture completes once it is released.
 */
package recorder;

import java.util.concurrent.Executor;
import java.util.function.Function;

import camera.SurfaceRequestData;
import encoder.CodecEncoder;
import encoder.VideoConfig;
import futures.AdapterFuture;
import futures.Completer;
import strings.StateNames;

public final class EncoderSession {
    public final Function<VideoConfig, CodecEncoder> encoderFactory;
    public final Executor executor;
    public int state = 1;
    public SurfaceRequestData surfaceRequest;
    public AdapterFuture readyFuture;
    public AdapterFuture releasedFuture;
    public Completer readyCompleter;
    public Completer releasedCompleter;
    public CodecEncoder encoder;

    public EncoderSession(Function<VideoConfig, CodecEncoder> encoderFactory, Executor executor, Executor ioExecutor) {
        this.encoderFactory = encoderFactory;
        this.executor = executor;
    }

    /** Releases at once: an unserved surface request is refused, the encoder released and both futures settled. */
    public void terminateNow() {
        if (state == 5) {
            return;
        }
        state = 5;
        if (surfaceRequest != null) {
            surfaceRequest.surfaceHolder.completer.setException(new IllegalStateException("Surface will not be provided"));
        }
        if (readyCompleter != null) {
            readyCompleter.set(encoder);
        }
        if (encoder != null) {
            encoder.releaseNow();
            encoder = null;
        }
        if (releasedCompleter != null) {
            releasedCompleter.set(null);
        }
    }

    @Override
    public String toString() {
        return "VideoEncoderSession@" + Integer.toHexString(hashCode()) + " State: " + StateNames.sessionStateName(state);
    }
}
