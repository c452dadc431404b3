/*
 * When invoked, sets two shared states to fixed values chosen by caseIndex. Cases 0, 1, 2 and 8
 * set the first state to false and the second to true. The other cases write null, 0f, true or an
 * empty string, so each state holds a different value type depending on the case.
 */
package app.homework.ui

import androidx.compose.runtime.MutableState

class StateResetLambda(val loadingState: MutableState<Any?>, val textState: MutableState<Any?>, val caseIndex: Int) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            // Because of type erasure these casts are unchecked, so a mismatched stored type fails
            // only where the value is later read.
            0, 1 -> {
                (loadingState as MutableState<Boolean>).value = false
                (textState as MutableState<Boolean>).value = true
            }

            2 -> {
                (loadingState as MutableState<Boolean>).value = false
                (textState as MutableState<Boolean>).value = true
            }

            3, 4 -> {
                loadingState.value = null
                (textState as MutableState<Float?>).value = 0f
            }

            5 -> {
                loadingState.value = true
                // Clear the text when it still holds one of the preset values
                if (textState.value as String? in presetTexts) {
                    textState.value = ""
                }
            }

            6, 7 -> {
                loadingState.value = 0f
                textState.value = true
            }

            8 -> {
                (loadingState as MutableState<Boolean>).value = false
                (textState as MutableState<Boolean>).value = true
            }

            else -> {
                loadingState.value = null
                (textState as MutableState<Boolean>).value = false
            }
        }
    }
}
