/*
 * Exposes System.currentTimeMillis as a Function0<Long> value.
 */
package app.util

import kotlin.jvm.functions.Function0

/**
 * 当前毫秒数提供者，可通过其提供的函数获取当前毫秒数值。
 */
object CurrentTimeMillisFunction : Function0<Long> {
    override fun invoke() = System.currentTimeMillis()
}
