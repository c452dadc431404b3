/*
 * Builds the text of a selectable pill. A selected pill shows its label in the accent color at
 * semibold weight, and an unselected one in the secondary text color at normal weight.
 */
package app.imagegrid.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors

internal class ChoicePillLambda(
    private val selected: Boolean,
    private val label: String,
) {
    /**
     * The lambda captures the constructor values, so a changed selection or label needs a new
     * instance.
     */
    val content: @Composable () -> Unit = {
        Text(
            text = label,
            color = if (selected) AppColors.accent else AppColors.secondaryText,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 11.dp),
            textAlign = TextAlign.Center,
        )
    }
}
