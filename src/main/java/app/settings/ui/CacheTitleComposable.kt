/*
 * Shows the cache management heading in semibold type, using the theme's primary text colour.
 */
package app.settings.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppColors

@Composable
internal fun CacheTitleComposable() {
    Text("缓存管理", color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold)
}
