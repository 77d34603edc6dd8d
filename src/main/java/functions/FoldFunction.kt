/*
 * One step of a context fold: combines the value so far with the next element.
 */
package functions

import coroutine.context.ContextElement

interface FoldFunction {
    fun <R> combine(acc: R, element: ContextElement): R
}
