package kd

import ge.o_2
import jd.d_2
import ld.g_2
import qd.p_2

/**
 * Restricted continuation that, on its first resume, invokes [s] with receiver [t]
 * and itself as the continuation.
 */
class b_2(
    completion: d_2<Any?>,
    @JvmField val s: p_2<Any?, Any?, Any?>,
    @JvmField val t: Any?
) : g_2(completion) {
    /**
     * r tracks the resume state: 0 before the first resume, 1 after it, 2 once finished; any later
     * resume throws.
     */
    @JvmField
    var r = 0

    override fun j(result: Any?): Any? {
        return when (r) {
            0 -> {
                r = 1
                o_2.i(result)
                s.d(t, this)
            }
            1 -> {
                r = 2
                o_2.i(result)
                // The second resume finishes the coroutine and returns its result unchanged.
                result
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
