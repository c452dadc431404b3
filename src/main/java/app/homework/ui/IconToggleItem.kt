/*
 * Renders one selectable chip as a clipped, clickable circular Surface holding an icon and its
 * label in a row. The caller owns the selected and enabled flags and the click handler, and the
 * composable keeps no state of its own; it only turns those flags into fill, border and content
 * colours.
 */
package app.homework.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * A round icon-and-label chip that toggles: the selected one is tinted with the accent, a disabled
 * one is greyed and ignores taps.
 */
@Composable
internal fun IconToggleItem(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    label: String,
    enabled: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The clip comes before clickable so the ripple stays inside the circle.
    Surface(
        modifier = Modifier.clip(CircleShape).clickable(enabled = enabled, onClick = onClick),
        shape = CircleShape,
        color = if (selected) AppColors.tintAccent else AppColors.panelRaised,
        border = BorderStroke(1.dp, if (selected) AppColors.accent.copy(alpha = 0.4f) else AppColors.borderSoft)
    ) {
        // Disabled is checked first, so it wins over selection: enabled false with selected true
        // gives inkTertiary icon and text on the accent-tinted surface and border.
        val tint = when {
            !enabled -> AppColors.inkTertiary
            selected -> AppColors.accent
            else -> AppColors.inkPrimary
        }
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // The label doubles as the icon's content description, so accessibility services read
            // the same text that is shown beside it.
            Icon(icon, label, modifier = Modifier.size(21.dp), tint = tint)
            Text(label, color = tint, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Medium)
        }
    }
}
