/*
 * Draws the body of an info group card: a header row with an icon badge and the title, a 12 dp
 * gap, then the caller's content. The content lambda is a ColumnScope extension, so invoke must be
 * called from inside a Column, and that Column's scope is passed in to run the content.
 */
package deviceinfo.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

class InfoGroupCardContent(
    private val icon: ImageVector,
    private val iconTint: Color,
    private val accentColor: Color,
    private val title: String,
    private val content: @Composable ColumnScope.() -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // accentColor fills the badge background, and iconTint colours the icon drawn on it.
            IconBadge(icon = icon, background = accentColor, tint = iconTint)
            Spacer(Modifier.width(10.dp))
            Text(title, color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        }
        Spacer(Modifier.height(12.dp))
        content(scope)
    }
}
