/*
 * Starts the work that settles a completer's future.
 */
package completion;

public interface FutureResolver {
    /** Attaches the completer to the work that settles it; the result is a label for the future. */
    Object runTask(ResultCompleter completer) throws Exception;
}
