package coroutines

import contexts.CoroutineContext
import core.Marker
import coroutinecore.ThreadContextElement

/**
 * Returned by updateThreadContext when the context holds no ThreadContextElement; restoring it
 * does nothing.
 */
@JvmField
val notPresent = Marker("NO_THREAD_ELEMENTS", 2)

/**
 * oldState is updateThreadContext's result: notPresent, a ThreadState for several elements, or the
 * single element's old value.
 */
@Suppress("UNCHECKED_CAST")
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === notPresent) return
    if (oldState !is ThreadState) {
        // A single element was updated: find it and restore it directly
        val result = context.fold(null, ElementFinder)
        (result as ThreadContextElement<Any?>).restore(context, oldState)
        return
    }
    // Restore in reverse order of the updates
    for (i in oldState.elements.indices.reversed()) {
        // Every slot is filled as long as the context held the counted number of elements.
        val e = oldState.elements[i]!!
        e.restore(context, oldState.values[i])
    }
}

/**
 * A non-null oldState is a precomputed count or element from ElementCounter, which skips the
 * counting fold.
 */
@Suppress("UNCHECKED_CAST")
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    val countOrElement = oldState ?: context.fold(0, ElementCounter)!!
    return if (countOrElement == 0) {
        notPresent
    } else {
        val result: Any? = if (countOrElement is Int) {
            // Several elements: update each one and keep its old value
            context.fold(ThreadState(context, countOrElement), StateUpdater)
        } else {
            // A single element: update it directly
            (countOrElement as ThreadContextElement<Any?>).update(context)
        }
        result
    }
}
