/*
 * Kind 19 (the only one built): hands a configured encoder, or its setup error, to the recorder, unless the
 * session is no longer the recorder's. Also the type of an audio source's recording callback.
 */
package bridges;

import com.google.common.util.concurrent.FutureCallback;

import encoder.CodecEncoder;
import recorder.SurfaceRequestHandler;
import recorder.VideoRecorder;

public final class CallbackBridge implements FutureCallback<Object> {
    public final Object first;
    public final Object second;

    public CallbackBridge(int kind, Object first, Object second, boolean flag) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onSuccess(Object encoder) {
        VideoRecorder recorder = ((SurfaceRequestHandler) first).recorder;
        if (second == recorder.encoderSession) {
            recorder.videoEncoder = (CodecEncoder) encoder;
            recorder.configuredSettings = VideoRecorder.fetchValue(recorder.mediaSettingsSource);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        VideoRecorder recorder = ((SurfaceRequestHandler) first).recorder;
        if (second == recorder.encoderSession) {
            recorder.encoderError = t;
        }
    }
}
