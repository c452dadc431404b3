/*
 * A function object that creates a new Compose MutableState seeded with initialValue on every
 * call.
 */
package app.qrcode.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class BooleanStateFactory(private val initialValue: Boolean) : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(initialValue)
    }
}
