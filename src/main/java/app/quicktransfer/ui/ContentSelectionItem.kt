/*
 * Wraps the content-selection card body in a full-width surface with 18 dp rounded corners and a
 * thin border. Its LazyItemScope receiver means it can only be called from inside a lazy list's
 * item content.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.theme.AppColors

@Composable
internal fun LazyItemScope.ContentSelectionCard(state: QuickTransferUiState) {
    // The border uses the theme border color at 20% opacity, so the outline stays faint against
    // the card background.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = AppColors.cardBackground,
        border = BorderStroke(1.dp, AppColors.borderColor.copy(alpha = 0.2f)),
    ) {
        ContentSelectionCardBody(state)
    }
}
