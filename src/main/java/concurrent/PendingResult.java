package concurrent;

import async.CallbackFuture;

public interface PendingResult extends CallbackFuture {
}
