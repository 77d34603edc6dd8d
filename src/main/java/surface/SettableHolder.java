package surface;

import completion.ResultCompleter;

/** A surface set later; its completer settles once the surface is provided. */
public class SettableHolder {
    public ResultCompleter completer;
}
