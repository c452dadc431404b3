/*
 * Decides recursively whether a callable member is a special builtin override. Its name must be in
 * g_2.d; then either the g_2.c check with an empty A() settles it at once, or, if m5.i_2.z holds,
 * any member from f() must qualify.
 */
package app.qrcode

import p5.c_2
import y5.g_2

object BuiltinSpecialMembers {

    /**
     * 检查 [callableMemberDescriptor] 是否属于一个特殊的 Java 内置方法覆写。
     */
    @JvmStatic
    fun isSpecialBuiltinOverride(callableMemberDescriptor: c_2): Boolean {
        // 快速检查：名称是否在特殊集合中
        if (callableMemberDescriptor.name !in g_2.d) {
            return false
        }

        // 签名命中特殊集合且 A() 为空时直接成立
        if (U5.e.c(callableMemberDescriptor) in g_2.c &&
            callableMemberDescriptor.A().isEmpty()
        ) {
            return true
        }

        if (!m5.i_2.z(callableMemberDescriptor)) {
            return false
        }

        val overridden = callableMemberDescriptor.f()
        return if (overridden.isEmpty()) {
            false
        } else {
            overridden.any { isSpecialBuiltinOverride(it) }
        }
    }
}
