/*
 * Bundles an icon with its foreground and background colors.
 */
package app.insight.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class CategoryVisual(
    val icon: ImageVector,
    val foreground: Color,
    val background: Color,
)
