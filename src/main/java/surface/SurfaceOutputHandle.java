package surface;

import completion.ResultCompleter;

/** A surface output; its close completer settles once the output is closed. */
public class SurfaceOutputHandle {
    public ResultCompleter closeCompleter;
}
