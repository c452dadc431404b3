/*
 * Supplies initial values by integer kind: kinds 0 to 4 give Unit, kind 6 gives a MutableState
 * holding false, and kind 5, 7 or any other kind gives a MutableState holding 0L. The companion
 * keeps one shared instance for each of kinds 0 to 7, so callers can reuse the same factory
 * object.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.mutableStateOf

data class DefaultValueFactory(
    private val kind: Int
) : () -> Any {
    companion object {
        @JvmField
        val noOpFirst = DefaultValueFactory(0)

        @JvmField
        val noOpSecond = DefaultValueFactory(1)

        @JvmField
        val noOpThird = DefaultValueFactory(2)

        @JvmField
        val noOpFourth = DefaultValueFactory(3)

        @JvmField
        val noOpFifth = DefaultValueFactory(4)

        @JvmField
        val longStateFactory = DefaultValueFactory(5)

        @JvmField
        val booleanStateFactory = DefaultValueFactory(6)

        @JvmField
        val longStateFactory2 = DefaultValueFactory(7)
    }

    override fun invoke(): Any = when (kind) {
        0, 1, 2, 3, 4 -> Unit
        5 -> mutableStateOf(0L)
        6 -> mutableStateOf(false)
        else -> mutableStateOf(0L)
    }
}
