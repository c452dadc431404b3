/*
 * Draws one cache entry as a full-width card with rounded corners. It passes the entry's text and
 * the shared view model to CacheMessageContent, which draws what goes inside.
 */
package app.settings.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.theme.AppColors

import com.dalvovio.feature.settings.ui.CacheManagementViewModel

@Composable
fun LazyItemScope.CacheItemSurface(
    type: String,
    viewModel: CacheManagementViewModel
) {
    // The border uses the theme border colour at 18% opacity, so the card edge stays faint against
    // the surface colour.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = AppColors.surface,
        border = BorderStroke(width = 1.dp, color = AppColors.border.copy(alpha = 0.18f))
    ) {
        // The type string is passed as the message argument.
        CacheMessageContent(message = type, viewModel = viewModel)
    }
}
