/*
 * Runs a suspend block synchronously on the calling thread. Its result, or a thrown error passed
 * to u_2, goes to coroutine.P, which decides whether to return a value, rethrow or report
 * suspension.
 */
package app.qrcode

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import r6.E_2
import r6.u_2
import coroutine.context.t_2

object CoroutineBridge {
    /**
     * 在当前线程直接执行挂起代码块；若已同步完成则返回结果，否则返回挂起标记
     */
    @JvmStatic
    fun runSuspendBlock(coroutine: t_2, receiver: t_2, block: suspend t_2.() -> Any?): Any? {
        val result: Any? = try {
            // A suspend extension lambda takes its continuation as an extra last argument, so
            // coroutine is passed in that slot.
            @Suppress("UNCHECKED_CAST")
            (block as Function2<t_2, t_2, Any?>).invoke(receiver, coroutine)
        } catch (e: Throwable) {
            u_2(e, false)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = coroutine.P(result)
        // 仍需等待子协程完成
        if (state === E_2.e_3) return COROUTINE_SUSPENDED
        if (state is u_2) throw state.a
        return E_2.B(state)
    }
}
