/*
 * Maps a value to a future of the result.
 */
package futures;

import listenable.FutureResult;

public interface AsyncMapper {
    FutureResult apply(Object input) throws Exception;
}
