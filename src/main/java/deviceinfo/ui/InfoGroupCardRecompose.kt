/*
 * Holds the arguments for an InfoGroupCard call and passes them on each time it is invoked, so the
 * card can be drawn again from stored values; accentColor becomes the card's iconBackground.
 */
package deviceinfo.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class InfoGroupCardRecompose(
    private val title: String,
    private val icon: ImageVector,
    private val iconTint: Color,
    private val accentColor: Color,
    private val content: @Composable ColumnScope.() -> Unit,
) {
    @Composable
    operator fun invoke() {
        InfoGroupCard(title = title, icon = icon, iconTint = iconTint, iconBackground = accentColor, content = content)
    }
}
