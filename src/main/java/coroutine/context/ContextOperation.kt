/*
 * Fold steps by kind: 0 joins the elements' strings with ", "; 1 adds an element to a context,
 * replacing its key.
 */
package coroutine.context

import functions.FoldFunction

class ContextOperation(val kind: Int) : FoldFunction {
    @Suppress("UNCHECKED_CAST")
    override fun <R> combine(acc: R, element: ContextElement): R =
        when (kind) {
            0 -> (if ((acc as String).isEmpty()) element.toString() else "$acc, $element") as R
            else -> {
                val rest = (acc as CoroutineContextBase).minusKey(element.key)
                (if (rest === EmptyContext) element else CombinedContext(element, rest)) as R
            }
        }
}
