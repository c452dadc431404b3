package app.homework.ui

import androidx.compose.runtime.MutableState

/** Writes [value] into [state]; the cast is unchecked, so the caller keeps the types matching. */
@Suppress("UNCHECKED_CAST")
fun <T> setStateValue(state: MutableState<*>, value: T) {
    (state as MutableState<T>).value = value
}

/** Texts a field may hold before the user types: the preset import categories. */
val presetTexts: List<String> get() = categories
