/*
 * An immutable set of context elements, one per key.
 */
package coroutine.context

import functions.FoldFunction

interface CoroutineContextBase {
    operator fun <E : ContextElement> get(key: ContextKey<E>): E?

    fun <R> fold(initial: R, operation: FoldFunction): R

    /** This context with the elements of context added, theirs replacing those with the same key. */
    operator fun plus(context: CoroutineContextBase): CoroutineContextBase =
        if (context === EmptyContext) this else context.fold(this, ContextOperation(1))

    fun minusKey(key: ContextKey<*>): CoroutineContextBase
}
