/*
 * Gives callers four ready-made zero-argument callbacks to pass wherever an empty action is
 * required; each is told apart only by its variant number.
 */
package app.settings.ui

import kotlin.jvm.internal.Lambda

/**
 * Shared no-op callbacks; [variant] only tells the instances apart.
 */
class EmptyLambda(arity: Int, val variant: Int) : Lambda<Unit>(arity), Function0<Unit> {

    /**
     * Every branch yields Unit, so the variant never changes what a call does.
     */
    override fun invoke(): Unit = when (variant) {
        0 -> Unit
        1 -> Unit
        2 -> Unit
        else -> Unit
    }

    companion object {
        @JvmField
        val FIRST = EmptyLambda(0, 0)

        @JvmField
        val SECOND = EmptyLambda(0, 1)

        @JvmField
        val THIRD = EmptyLambda(0, 2)

        @JvmField
        val FOURTH = EmptyLambda(0, 3)
    }
}
