/*
 * Key of a context element.
 */
package coroutine.context

interface ContextKey<E : ContextElement>
