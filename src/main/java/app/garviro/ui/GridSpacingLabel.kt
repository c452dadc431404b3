/*
 * Renders one grid-spacing option as padded text whose look depends on whether it is the current
 * choice.
 */
package app.garviro.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun GridSpacingLabel(
    selected: Boolean,
    label: String,
) {
    // Selection changes both colour and weight: selected uses the accent colour at SemiBold,
    // unselected uses secondary text colour at Normal weight.
    Text(
        label,
        Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        color = if (selected) AppColors.Accent else AppColors.TextSecondary,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        style = MaterialTheme.typography.labelMedium,
    )
}
