/*
 * Wraps a callback so that it first performs a long-press haptic pulse and then runs onLongPress.
 */
package app.quicktransfer.ui

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

class LongPressHapticAction(
    val hapticFeedback: HapticFeedback,
    val onLongPress: () -> Unit
) : () -> Unit {
    override fun invoke() {
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        onLongPress()
    }
}
