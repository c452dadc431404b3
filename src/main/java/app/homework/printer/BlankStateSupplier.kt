/*
 * Supplies a new Compose MutableState holding an empty string each time it is invoked.
 */
package app.homework.printer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object BlankStateSupplier : Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
