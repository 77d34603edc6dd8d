/*
 * Kind 13 (the one kind in use): a prompt without a crypto object succeeded, so run the deferred
 * work.
 */
package callbacks

import functions.AuthCallback

class ResultCallback(kind: Int, val callback: AuthCallback) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? = callback()
}
