package kd

import ge.o_2
import jd.d_2
import jd.f_2
import qd.p_2

/**
 * Continuation bound to the given context that, on its first resume, invokes [u]
 * with receiver [v] and itself as the continuation.
 */
class c_2(
    completion: d_2<Any?>,
    context: f_2,
    @JvmField val u: p_2<Any?, Any?, Any?>,
    @JvmField val v: Any?
) : ld.c_2(completion, context) {
    /**
     * t tracks the resume state: 0 before the first resume, 1 after it, 2 once finished; any later
     * resume throws.
     */
    @JvmField
    var t = 0

    override fun j(result: Any?): Any? {
        return when (t) {
            0 -> {
                t = 1
                o_2.i(result)
                // This continuation is passed along, so a later resume takes branch 1 and
                // finishes.
                u.d(v, this)
            }
            1 -> {
                t = 2
                o_2.i(result)
                result
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
