/* Launched presence fetch: settles the completer with the list of present camera ids or the failure. */
package pipe;

import futures.Completer;

import java.util.Arrays;

public final class FetchBlock implements Runnable {
    public final PresenceFetcher fetcher;
    public final Completer completer;

    /** The third argument is launch's continuation slot; blocks here start without one (null). */
    public FetchBlock(PresenceFetcher fetcher, Completer completer, Object unused) {
        this.fetcher = fetcher;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            completer.set(Arrays.asList(fetcher.cameraManager.getCameraIdList()));
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
