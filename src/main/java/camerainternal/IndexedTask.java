/*
 * Settles a completer: kind 1 with a Fetcher's current value or error, kind 23 once an audio source
 * is released.
 */
package camerainternal;

import audio.AudioSourceImpl;
import completion.ResultCompleter;
import support.Fetcher;

/**
 * Every kind other than 1 takes the release path, so target must then be an AudioSourceImpl.
 */
public final class IndexedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final ResultCompleter completer;

    public IndexedTask(int kind, Object target, ResultCompleter completer) {
        this.kind = kind;
        this.target = target;
        this.completer = completer;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                {
                    Fetcher fetcher = (Fetcher) target;
                    Throwable error = fetcher.error;
                    // A stored error takes precedence over a value. A fetcher with neither fails
                    // rather than completing with null.
                    if (error != null) {
                        completer.setException(error);
                    } else if (!fetcher.hasValue) {
                        completer.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
                    } else {
                        // hasValue tells a stored null apart from no value yet, so a null value
                        // still completes normally.
                        completer.set(fetcher.value);
                    }
                    return;
                }
            default:
                {
                    // Any throwable, including an Error, fails the completer rather than leaving
                    // it unsettled. A successful release completes it with null.
                    try {
                        ((AudioSourceImpl) target).releaseNow();
                        completer.set(null);
                    } catch (Throwable t) {
                        completer.setException(t);
                    }
                    return;
                }
        }
    }
}
