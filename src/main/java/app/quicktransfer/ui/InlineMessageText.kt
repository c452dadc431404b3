/*
 * Shows a message as small body text in the secondary text colour, inset by 14 dp of padding.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun InlineMessageText(message: String) {
    // No maxLines limit is set, so long messages wrap onto further lines.
    Text(
        text = message,
        modifier = Modifier.padding(14.dp),
        color = AppColors.textSecondary,
        style = MaterialTheme.typography.bodySmall
    )
}
