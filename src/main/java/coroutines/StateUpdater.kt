/*
 * Acts as a fold step for updateThreadContext: it updates each ThreadContextElement and stores the
 * old value and the element at the shared ThreadState index, which then advances;
 * restoreThreadContext undoes these in reverse order.
 */
package coroutines

import contexts.CoroutineContext
import functions.Function2
import coroutinecore.ThreadContextElement

internal object StateUpdater : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(state: Any?, element: CoroutineContext.Element): Any {
        state as ThreadState
        if (element is ThreadContextElement<*>) {
            @Suppress("UNCHECKED_CAST")
            element as ThreadContextElement<Any?>
            val oldValue = element.update(state.context)
            state.values[state.index] = oldValue
            state.elements[state.index++] = element
        }
        return state
    }
}
