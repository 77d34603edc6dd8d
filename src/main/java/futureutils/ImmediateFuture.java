/*
 * Kind 1 is already failed with the given Throwable; any other kind already holds the value.
 */
package futureutils;

import futures.AdapterFuture;

public class ImmediateFuture extends AdapterFuture {
    public ImmediateFuture(int kind, Object value) {
        if (kind == 1) {
            setException((Throwable) value);
        } else {
            set(value);
        }
    }
}
