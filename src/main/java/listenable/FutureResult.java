/*
 * A listenable future of an untyped value.
 */
package listenable;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public interface FutureResult extends ListenableFuture<Object> {
    default void whenDone(Runnable listener, Executor executor) {
        addListener(listener, executor);
    }
}
