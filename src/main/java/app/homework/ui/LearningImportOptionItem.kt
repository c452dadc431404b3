/*
 * Draws one full-width, tappable option row: a tinted icon tile, a title over a supporting line,
 * and a trailing plus icon. The caller supplies the icon, both colors, both texts, the enabled
 * flag and the click handler. The row keeps no state of its own, and the whole rounded surface is
 * the click target.
 */
package app.homework.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
internal fun LearningImportOption(
    icon: ImageVector,
    iconContainerColor: Color,
    iconTint: Color,
    title: String,
    supportingText: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // When enabled is false the surface ignores taps, so the caller's onClick runs only while the
    // option is enabled.
    Surface(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp)
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // A 44dp tile with 14dp corners holds a centered 22dp icon whose contentDescription is
            // null, so the title carries the meaning.
            Box(
                modifier = Modifier.size(44.dp).background(iconContainerColor, RoundedCornerShape(14.dp)),
                contentAlignment = Alignment.Center
            ) { Icon(icon, contentDescription = null, tint = iconTint, modifier = Modifier.size(22.dp)) }
            // weight(1f) gives the text column all the width left after the tile, the trailing
            // icon and the 14dp gaps, which keeps the plus icon at the far end.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold)
                Text(supportingText, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
            }
            Icon(Icons.Default.Add, contentDescription = null, tint = AppColors.TextTertiary)
        }
    }
}
