/*
 * Each instance writes one fixed value into its nullable boolean state on every call, decided by
 * kind alone. For example, kind 18 sets null, kind 15 passes false to setBooleanState, and kinds
 * 11 to 14 pass true to it. Kind 5 is not listed, so it falls to else and sets true.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.MutableState

/** State setter: () -> set state to literal (false/true/null) or via setBooleanState. */
class StateSetterLambda(
    private val ref: MutableState<Boolean?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> ref.value = false
            1 -> ref.value = false
            2 -> ref.value = true
            15 -> setBooleanState(ref, false)
            17 -> ref.value = false
            18 -> ref.value = null
            21 -> ref.value = false
            23, 24, 25 -> ref.value = false
            26, 27, 28 -> ref.value = true
            7 -> ref.value = true
            9 -> ref.value = false
            10 -> ref.value = false
            16 -> ref.value = true
            19 -> ref.value = true
            11, 12, 13, 14 -> setBooleanState(ref, true)
            3, 6, 8 -> ref.value = true
            4 -> ref.value = false
            20, 22 -> ref.value = true
            else -> ref.value = true
        }
    }
}
