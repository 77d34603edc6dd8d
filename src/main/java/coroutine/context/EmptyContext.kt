/*
 * The context with no elements.
 */
package coroutine.context

import functions.FoldFunction

/**
 * The identity for context addition: lookups find nothing, folds return the initial value, and
 * removing any key leaves it unchanged.
 */
object EmptyContext : CoroutineContextBase {
    override fun <E : ContextElement> get(key: ContextKey<E>): E? = null

    override fun <R> fold(initial: R, operation: FoldFunction): R = initial

    override fun minusKey(key: ContextKey<*>): CoroutineContextBase = this
}
