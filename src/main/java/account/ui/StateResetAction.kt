/*
 * Maps an integer kind to a fixed value written into a shared MutableState, so one zero-argument
 * callback class can serve many reset and dismiss handlers. AccountScreen uses kinds 0 and 1 for
 * dialog dismissal, and both write false, which stops that dialog from being composed.
 */
package account.ui

import androidx.compose.runtime.MutableState
import app.homework.ui.setStateValue
import app.homework.ui.statusLabels
import app.navigation.BottomBarPadding as BottomBarHeight

/**
 * Writes a fixed value into [state]; [kind] selects which value.
 */
class StateResetAction(
    val state: MutableState<Any?>,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        // The kind only chooses the value: false, true, null or an empty list. Many kinds write
        // the same value, and any kind outside 0 to 28 falls through to false.
        when (kind) {
            0 -> state.value = false
            1 -> state.value = false
            2 -> {
                val bottomBarHeight = BottomBarHeight
                state.value = null
            }
            3 -> {
                val bottomBarHeight = BottomBarHeight
                state.value = null
            }
            4 -> {
                val value = emptyList<Any?>()
                val bottomBarHeight = BottomBarHeight
                state.value = value
            }
            5 -> {
                val bottomBarHeight = BottomBarHeight
                state.value = null
            }
            6 -> state.value = null
            7 -> state.value = false
            8 -> state.value = false
            9 -> state.value = true
            10 -> state.value = false
            11 -> state.value = false
            12 -> state.value = false
            13 -> state.value = false
            14 -> state.value = true
            15 -> state.value = true
            16 -> state.value = false
            17 -> state.value = null
            18 -> state.value = null
            19 -> state.value = null
            20 -> state.value = true
            21 -> state.value = false
            22 -> state.value = false
            // Kinds 23 and 24 pass the write to setStateValue instead of assigning state.value
            // directly.
            23 -> setStateValue(state, true)
            24 -> setStateValue(state, false)
            25 -> {
                val labels = statusLabels
                state.value = true
            }
            26 -> state.value = true
            27 -> state.value = true
            28 -> state.value = false
            else -> state.value = false
        }
    }
}
