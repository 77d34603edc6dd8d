/*
 * Kind 1 (sync.GuardedWork): stores a transport event and schedules its upload, inside the event store's
 * critical section. Kind 6 (adapter.Resolver): configures an encoder session's encoder for a surface request.
 */
package tasks;

import adapter.Completer;
import adapter.Resolver;
import camera.SurfaceRequestData;
import encoder.CodecEncoder;
import encoder.SurfaceSource;
import encoder.VideoConfig;
import events.EventDestination;
import events.TransportEvent;
import recorder.EncoderSession;
import scheduling.EventScheduler;
import sync.GuardedWork;

public final class SwitchTask implements GuardedWork, Resolver {
    public final Object first;
    public final Object second;
    public final Object third;

    public SwitchTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object runInTransaction() {
        EventScheduler s = (EventScheduler) first;
        s.eventStore.persist((EventDestination) second, (TransportEvent) third);
        s.workScheduler.schedule((EventDestination) second, 1, false);
        return null;
    }

    /** Creates the encoder, gives its input surface to the request and completes with the encoder (session READY). */
    @Override
    public Object fetchData(Completer completer) {
        EncoderSession session = (EncoderSession) first;
        SurfaceRequestData request = (SurfaceRequestData) second;
        try {
            CodecEncoder encoder = session.encoderFactory.apply((VideoConfig) third);
            session.encoder = encoder;
            request.surfaceHolder.completer.set(((SurfaceSource) encoder.input).surface);
            session.state = 4;
            completer.set(encoder);
        } catch (RuntimeException e) {
            completer.setException(e);
        }
        return "ConfigureVideoEncoderFuture " + session;
    }
}
