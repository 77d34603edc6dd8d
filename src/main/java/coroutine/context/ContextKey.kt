package coroutine.context

/** Key of a context element. */
interface ContextKey<E : ContextElement>
