/*
 * Draws one centered line of semibold text in the theme's bodyLarge style, exposed through a
 * single shared instance.
 */
package applist.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal class PermissionPromptContent {

    companion object {
        @JvmField
        val INSTANCE: PermissionPromptContent = PermissionPromptContent()
    }

    @Composable
    operator fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            // The color is fixed to white and does not follow the theme, while the size and
            // spacing come from bodyLarge.
            Text(
                text = "\u5141\u8bb8\u5e76\u67e5\u770b\u5e94\u7528",
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}
