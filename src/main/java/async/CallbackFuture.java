/*
 * A listenable future of an untyped value, as the camera buffer code hands it out.
 */
package async;

import listenable.FutureResult;

public interface CallbackFuture extends FutureResult {
}
