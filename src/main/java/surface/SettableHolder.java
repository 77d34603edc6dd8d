/*
 * A surface set later; its completer settles once the surface is provided.
 */
package surface;

import completion.ResultCompleter;

public class SettableHolder {
    public ResultCompleter completer;
}
