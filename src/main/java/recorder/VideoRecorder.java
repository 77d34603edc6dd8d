/* Records video through an encoder session built for each camera surface request. */
package recorder;

import android.util.Size;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import core.EncoderProfile;
import encoder.CodecEncoder;
import encoder.VideoConfig;

public final class VideoRecorder {
    public final Function<VideoConfig, CodecEncoder> encoderFactory;
    public final Executor executor;
    public final Executor ioExecutor;
    public final AtomicReference<MediaSettings> mediaSettingsSource;
    /** Encoder profiles by size. */
    public final Map<Size, EncoderProfile> videoCapabilities;
    public final boolean applyDataSpaceQuirk;
    public EncoderSession encoderSession;
    public VideoConfig videoEncoderConfig;
    /** Set when a session's encoder is configured: the encoder and the settings current then; or the setup error. */
    public CodecEncoder videoEncoder;
    public Object configuredSettings;
    public Throwable encoderError;

    public VideoRecorder(Function<VideoConfig, CodecEncoder> encoderFactory, Executor executor, Executor ioExecutor,
            AtomicReference<MediaSettings> mediaSettingsSource, Map<Size, EncoderProfile> videoCapabilities,
            boolean applyDataSpaceQuirk) {
        this.encoderFactory = encoderFactory;
        this.executor = executor;
        this.ioExecutor = ioExecutor;
        this.mediaSettingsSource = mediaSettingsSource;
        this.videoCapabilities = videoCapabilities;
        this.applyDataSpaceQuirk = applyDataSpaceQuirk;
        this.encoderSession = new EncoderSession(encoderFactory, executor, ioExecutor);
    }

    /** True when the media settings changed since the current encoder was configured. */
    public boolean shouldReconfigure() {
        return fetchValue(mediaSettingsSource) != configuredSettings;
    }

    public static Object fetchValue(AtomicReference<?> source) {
        return source.get();
    }
}
