/*
 * Draws the label passed in as one caption line, padded 12 dp across and 10 dp down, in the app's
 * secondary text color and the theme's small body style.
 */
package app.homework.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Small padded text line shown in the cloud item editor dialog.
 */
internal class TextLineContent(private val label: String) {
    @Composable
    operator fun invoke() {
        // The label is fixed at construction, so showing different text needs a new instance.
        androidx.compose.material3.Text(
            text = label,
            modifier = androidx.compose.ui.Modifier.padding(
                horizontal = 12.dp, vertical = 10.dp
            ),
            color = AppColors.secondaryText,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
