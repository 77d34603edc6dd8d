/*
 * A single keyed element, which is also a context holding only itself.
 */
package coroutine.context

import functions.FoldFunction

interface ContextElement : CoroutineContextBase {
    val key: ContextKey<*>

    @Suppress("UNCHECKED_CAST")
    override operator fun <E : ContextElement> get(key: ContextKey<E>): E? = if (this.key == key) this as E else null

    override fun <R> fold(initial: R, operation: FoldFunction): R = operation.combine(initial, this)

    override fun minusKey(key: ContextKey<*>): CoroutineContextBase = if (this.key == key) EmptyContext else this
}
