/*
 * A surface output; its close completer settles once the output is closed.
 */
package surface;

import completion.ResultCompleter;

public class SurfaceOutputHandle {
    public ResultCompleter closeCompleter;
}
