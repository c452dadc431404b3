/*
 * Shows one message as a full-width line of text inside a column, with 16dp padding on every side,
 * the secondary text colour and the theme's medium body style.
 */
package applist.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The message is set once when the object is built. Because invoke is an extension on ColumnScope,
 * it can only be called inside a Column's content.
 */
internal class ActivityEmptyCardText(
    private val message: String,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Text(
            text = message,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            color = secondaryTextColor,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
