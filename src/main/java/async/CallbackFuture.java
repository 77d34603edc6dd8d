package async;

import listenable.FutureResult;

public interface CallbackFuture extends FutureResult {
}
