/*
 * Shows one labelled value: a small label in the secondary text colour above a monospace value,
 * with an optional copy button at the end of the row. The emphasized flag switches the value to
 * the titleMedium style with SemiBold weight. Otherwise the value uses bodyMedium with Medium
 * weight. The row fills the width, and a 10dp gap separates the text column from the button.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun ConnectionValueRow(
    label: String,
    value: String,
    emphasized: Boolean = false,
    copyable: Boolean,
    onCopy: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Weight 1f gives the text column all the width the button leaves, so the icon stays at
        // the right edge however long the value is.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(
                text = label,
                style = MaterialTheme.typography.labelSmall,
                color = AppColors.TextSecondary
            )
            Text(
                text = value,
                style = if (emphasized) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyMedium,
                color = AppColors.TextPrimary,
                fontWeight = if (emphasized) FontWeight.SemiBold else FontWeight.Medium,
                fontFamily = FontFamily.Monospace
            )
        }
        // When copyable is false no button is composed, so this row never invokes onCopy, though
        // callers must still pass it.
        if (copyable) {
            IconButton(onClick = onCopy) {
                Icon(Icons.Filled.ContentCopy, contentDescription = null)
            }
        }
    }
}
