/*
 * Wraps the share invitation hint in a full-width card with 16 dp rounded corners, for use as a
 * lazy list item. showRegenerate is passed straight through to ShareInvitationHintContent.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun LazyItemScope.InvitationCardItem(showRegenerate: Boolean) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = AppColors.surface,
    ) {
        ShareInvitationHintContent(showRegenerate = showRegenerate)
    }
}
