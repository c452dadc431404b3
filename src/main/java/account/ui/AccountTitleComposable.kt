/*
 * Renders a fixed semibold heading in the theme's on-surface color; calling the object runs the
 * composable through its invoke operator.
 */
package account.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppColors

object AccountTitleComposable {
    @Composable
    operator fun invoke() {
        Text(
            text = "账号",
            color = AppColors.onSurface,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
