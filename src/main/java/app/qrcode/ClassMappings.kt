/*
 * Resolves a descriptor to an n_2, calling p5.o_2.f only when y5.o_2.d_3 has no entry for it.
 */
package app.qrcode

import p5.d0_2
import p5.n_2

object ClassMappings {

    /**
     * 优先从映射表中查找，未命中时回退到默认转换
     */
    fun mapToJavaType(descriptor: d0_2): n_2 {
        return y5.o_2.d_3[descriptor] ?: p5.o_2.f(descriptor)
    }
}
