/* Kind 15 (the only one built): terminates an encoder session whose configuration failed. */
package runtime;

import com.google.common.util.concurrent.FutureCallback;

import recorder.EncoderSession;
import util.CloseableUtils;

public final class IndexedCallback implements FutureCallback<Object> {
    public final Object target;

    /**
     * The kind is ignored. The target must be an EncoderSession, because onFailure casts it.
     */
    public IndexedCallback(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void onSuccess(Object result) {
    }

    /**
     * On failure it logs the cause under the session tag and terminates the session. That refuses
     * any waiting surface request, releases an encoder if one was set, and settles both futures.
     */
    @Override
    public void onFailure(Throwable t) {
        CloseableUtils.logWarning("VideoEncoderSession", "VideoEncoder configuration failed.", t);
        ((EncoderSession) target).terminateNow();
    }
}
