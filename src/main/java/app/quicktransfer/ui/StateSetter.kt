package app.quicktransfer.ui

import androidx.compose.runtime.MutableState

/** Writes [value] into [state]. */
internal fun setBooleanState(state: MutableState<Boolean?>, value: Boolean) {
    state.value = value
}
