/*
 * Kind 13 (the one kind in use): a prompt without a crypto object succeeded, so run the deferred
 * work.
 */
package callbacks

import functions.AuthCallback

class ResultCallback(kind: Int, val callback: AuthCallback) : f4.l_2 {
    override fun f(obj: Any?): Any? = callback()
}
