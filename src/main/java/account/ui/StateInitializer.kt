package account.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Creates the initial saveable state: an empty string for kind 0, otherwise false.
 */
class StateInitializer(private val kind: Int) : Function0<MutableState<Any?>> {
    /**
     * The state is typed Any?, so callers cast it back, for example `as Boolean` for kind 1.
     */
    override fun invoke(): MutableState<Any?> = when (kind) {
        0 -> mutableStateOf<Any?>("")
        else -> mutableStateOf<Any?>(false)
    }

    /**
     * Shared instances avoid building a new initializer on every composition.
     */
    companion object {
        val stringState = StateInitializer(0)
        val booleanState = StateInitializer(1)
    }
}
