/*
 * Wraps LearningHelpContent in a rounded, bordered, elevated card sized for use as a dialog, and
 * passes onDismiss through unchanged.
 */
package app.homework.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
internal fun LearningHelpDialogSurface(onDismiss: () -> Unit) {
    // Modifier order sets the width. Padding comes first, then the 440dp cap, then the fill. On a
    // 360dp screen the card is 312dp wide; on a 1000dp screen it stops at 440dp.
    Surface(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .widthIn(max = 440.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(28.dp),
        color = AppColors.surface,
        border = BorderStroke(1.dp, AppColors.outline),
        shadowElevation = 12.dp
    ) {
        LearningHelpContent(onDismiss)
    }
}
