/*
 * A private wrapper that draws a cache option through CompactSettingsRow. It passes description as
 * the subtitle, primaryColor as the icon colour and secondaryColor as the icon background.
 */
package app.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
private fun CacheItemRecompose(
    icon: ImageVector,
    title: String,
    description: String,
    primaryColor: Color,
    secondaryColor: Color,
    onClick: () -> Unit,
) {
    app.settings.ui.CompactSettingsRow(
        icon = icon,
        title = title,
        subtitle = description,
        iconColor = primaryColor,
        iconBackground = secondaryColor,
        onClick = onClick,
    )
}
