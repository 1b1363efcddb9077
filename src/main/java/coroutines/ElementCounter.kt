package coroutines

import contexts.CoroutineContext
import functions.Function2
import coroutinecore.ThreadContextElement

// Yields 0 for no thread context elements, the element itself for one, else their count
internal object ElementCounter : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(countOrElement: Any?, element: CoroutineContext.Element): Any? {
        if (element is ThreadContextElement<*>)
            // Example with three elements: 0 becomes the first element, then 2 (a non-Int counts
            // as 1), then 3.
            return (countOrElement as? Int ?: 1).let { if (it == 0) element else it + 1 }
        return countOrElement
    }
}
