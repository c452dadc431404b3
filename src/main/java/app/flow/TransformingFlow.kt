@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * A [FlowCollector] that runs [transform] for each emitted value before passing it on to [downstream].
 *
 * Two construction modes:
 * - [mode]=1: runs [transform] as an action, then emits the original value.
 * - [mode]=0: uses [transform] as a predicate; emits while it holds and aborts the flow once it fails.
 */
class TransformingFlow<T> private constructor(
    private val mode: Int,
    private val downstream: FlowCollector<T>,
    private val transform: suspend (T) -> Any?
) : FlowCollector<T> {
    constructor(downstream: FlowCollector<T>, transform: suspend (T) -> Any?) : this(1, downstream, transform)
    /**
     * The mode depends only on argument order: transform first gives predicate mode 0, downstream
     * first gives action mode 1.
     */
    constructor(transform: suspend (T) -> Any?, downstream: FlowCollector<T>) : this(0, downstream, transform)

    /**
     * Any mode other than 0 takes the action path, so only the value 0 selects predicate
     * behaviour.
     */
    override suspend fun emit(value: T) {
        when (mode) {
            0 -> {
                // emit while the predicate holds, otherwise abort
                if (transform(value) as Boolean) {
                    downstream.emit(value)
                } else {
                    // The exception carries this collector as its owner, so only the matching
                    // collect call treats it as a normal stop.
                    throw AbortFlowException(this)
                }
            }
            else -> {
                // run the action, then pass the value on unchanged
                transform(value)
                downstream.emit(value)
            }
        }
    }
}
