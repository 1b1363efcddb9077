/*
 * Acts as a fold step for restoreThreadContext: the accumulator keeps the first
 * ThreadContextElement it meets, and later elements leave it unchanged.
 */
package coroutines

import contexts.CoroutineContext
import functions.Function2
import coroutinecore.ThreadContextElement

// Used to find the first ThreadContextElement in context
internal object ElementFinder : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(found: Any?, element: CoroutineContext.Element): Any? {
        val current = found as ThreadContextElement<*>?
        return current ?: element as? ThreadContextElement<*>
    }
}
