package app.homework.ui

import androidx.compose.runtime.MutableState

/** Confirm button of a dialog; [kind] selects what it does with [callback] and [state]. */
@Suppress("UNCHECKED_CAST")
class DialogConfirmAction(private val kind: Int, private val callback: Any?, private val state: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Rename: hands the entered name to the callback.
            14 -> (callback as (String) -> Unit)((state as MutableState<String>).value)
            // Give up the import: closes the dialog, then runs the callback that clears the picked files.
            else -> {
                (state as MutableState<Boolean>).value = false
                (callback as () -> Unit)()
            }
        }
    }
}
