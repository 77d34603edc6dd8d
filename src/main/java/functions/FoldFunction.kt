package functions

import coroutine.context.ContextElement

/** One step of a context fold: combines the value so far with the next element. */
interface FoldFunction {
    fun <R> combine(acc: R, element: ContextElement): R
}
