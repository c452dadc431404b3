/*
 * Renders a plain message as small, muted body text with 10dp padding on every side.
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
internal fun MessageTextContent(text: String) {
    // The text has no line limit or overflow handling, so it is always shown in full.
    Text(
        text = text,
        modifier = Modifier.padding(10.dp),
        style = MaterialTheme.typography.bodySmall,
        color = AppColors.muted,
    )
}
