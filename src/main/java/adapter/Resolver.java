/*
 * A FutureResolver that hands its completer to fetchData.
 */
package adapter;

import completion.FutureResolver;
import completion.ResultCompleter;

public interface Resolver extends FutureResolver {
    Object fetchData(Completer completer);

    @Override
    default Object runTask(ResultCompleter completer) {
        return fetchData(completer);
    }
}
