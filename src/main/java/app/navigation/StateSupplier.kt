/*
 * Supplies a value chosen by kind: Unit for kind 0, or a new MutableState holding null for any
 * other kind. The companion holds shared instances of this supplier.
 */
package app.navigation

import androidx.compose.runtime.mutableStateOf

class StateSupplier(private val kind: Int) : Function0<Any?> {
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> Unit
            // Each call creates a new state object, so separate callers never share one.
            1 -> mutableStateOf<Any?>(null)
            else -> mutableStateOf<Any?>(null)
        }
    }

    companion object {
        val unitSupplier = StateSupplier(0)

        val stateSupplier = StateSupplier(1)

        val nullStateSupplier = StateSupplier(2)
    }
}
