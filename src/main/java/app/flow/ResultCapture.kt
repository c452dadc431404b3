@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref

/**
 * A [FlowCollector] that captures a single emitted value into a [value] reference
 * and aborts the flow by throwing [AbortFlowException].
 *
 * Both modes behave the same.
 */
class ResultCapture<T>(
    private val value: Ref.ObjectRef<T>,
    private val mode: Int
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (mode) {
            // Both branches store the first value and abort at once, so at most one element is
            // ever captured.
            0 -> { this.value.element = value; throw AbortFlowException(this) }
            else -> { this.value.element = value; throw AbortFlowException(this) }
        }
    }
}
