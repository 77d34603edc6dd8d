/*
 * A future that its completer settles later.
 */
package concurrent;

import async.CallbackFuture;

public interface PendingResult extends CallbackFuture {
}
