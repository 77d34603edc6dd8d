/*
 * Stores a coroutine context as a chain of nodes, each holding one element and the context to its
 * left, ending in a plain element. Lookups and removals walk from the outermost node leftward.
 * fold recurses into the left side first, so the operation sees elements innermost first. Equality
 * checks that both chains are equally long before it checks membership.
 */
package coroutine.context

import functions.FoldFunction
import java.io.Serializable

class CombinedContext(val element: ContextElement, val left: CoroutineContextBase) : CoroutineContextBase, Serializable {

    override fun <R> fold(initial: R, operation: FoldFunction): R =
        operation.combine(left.fold(initial, operation), element)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        // Both chains must be equally long before their elements are compared.
        var x: CombinedContext = other
        // Counting starts at 2 because a single node whose left side is not a CombinedContext
        // already holds two elements; each further nested node adds one.
        var i = 2
        while (true) {
            x = x.left as? CombinedContext ?: break
            i++
        }
        x = this
        var j = 2
        while (true) {
            x = x.left as? CombinedContext ?: break
            j++
        }
        if (j != i) return false
        // Every element of this chain has to be found in the other one.
        x = this
        while (true) {
            val current = x.element
            if (other.get(current.key) != current) return false
            val rest = x.left
            if (rest !is CombinedContext) {
                val last = rest as ContextElement
                // The chain ends in a plain element, which is checked the same way as the rest.
                return other.get(last.key) == last
            }
            x = rest
        }
    }

    override fun hashCode() = element.hashCode() + left.hashCode()

    override fun <E : ContextElement> get(key: ContextKey<E>): E? {
        var x: CombinedContext = this
        while (true) {
            val found = x.element[key]
            if (found != null) return found
            val rest = x.left
            if (rest !is CombinedContext) return rest[key]
            x = rest
        }
    }

    override infix operator fun plus(context: CoroutineContextBase): CoroutineContextBase =
        if (context === EmptyContext) this else context.fold(this, ContextOperation(1))

    override fun minusKey(key: ContextKey<*>): CoroutineContextBase {
        val current = element
        val found = current[key]
        val rest = left
        if (found != null) return rest
        val newLeft = rest.minusKey(key)
        return when {
            // When nothing was removed further left, the same instance is returned instead of
            // building a copy.
            newLeft === rest -> this
            // If only this element remains, it is returned on its own instead of a one-element
            // node.
            newLeft === EmptyContext -> current
            else -> CombinedContext(current, newLeft)
        }
    }

    override fun toString() = "[${fold("", ContextOperation(0))}]"
}
