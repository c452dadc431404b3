/*
 * Supplies three shared folding functions over a CoroutineContext, chosen by kind. COUNT tallies
 * ThreadContextElement entries, FIND returns the first one, and UPDATE_STATE applies each to the
 * current thread while recording its previous value.
 */
package coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.ThreadContextElement

/**
 * Provides standard context folding operations for coroutine contexts.
 */
class ContextFold(arity: Int, val kind: Int) : Lambda<Any?>(arity), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> { // COUNT
                val acc = p1
                val element = p2 as CoroutineContext.Element
                var r0: Any? = acc
                if (element is ThreadContextElement<*>) {
                    // A non-Int accumulator is treated as 1, and a zero accumulator is replaced by
                    // the element itself. Starting at 0, one element yields that element and a
                    // second yields 2.
                    val intAcc = r0 as? Int ?: 1
                    if (intAcc != 0) {
                        r0 = intAcc + 1
                    } else {
                        r0 = element
                    }
                }
                r0
            }
            1 -> { // FIND
                val acc = p1 as ThreadContextElement<*>?
                val element = p2 as CoroutineContext.Element
                // Keeps the first ThreadContextElement found and ignores later ones.
                acc ?: element as? ThreadContextElement<*>
            }
            else -> { // UPDATE_STATE
                val acc = p1 as ThreadContextState
                val element = p2 as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    // The state's arrays need one slot per element, or the write at index throws.
                    // Each old value is stored at the same index as its element.
                    val oldValue = element.updateThreadContext(acc.context)
                    acc.elements[acc.index] = element
                    acc.values[acc.index] = oldValue
                    acc.index = acc.index + 1
                }
                acc
            }
        }
    }

    companion object {
        @JvmField val COUNT: ContextFold = ContextFold(2, 0)
        @JvmField val FIND: ContextFold = ContextFold(2, 1)
        @JvmField val UPDATE_STATE: ContextFold = ContextFold(2, 2)
    }
}
