package listenable;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/** A listenable future of an untyped value. */
public interface FutureResult extends ListenableFuture<Object> {
    default void whenDone(Runnable listener, Executor executor) {
        addListener(listener, executor);
    }
}
