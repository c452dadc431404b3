/*
 * Renders the body of the latest-result card: a link icon badge on the left and, beside it, a bold
 * title above the result text. It is declared as a ColumnScope extension, so it can only be called
 * inside a Column.
 */
package app.deeplink.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun ColumnScope.ResultCardContent(text: String) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        IconBadge(Icons.Default.Link, AppColors.iconTint, AppColors.iconBackground)
        // A fixed 12dp gap separates the badge from the text column.
        Spacer(Modifier.width(12.dp))
        Column(verticalArrangement = Arrangement.Top) {
            Text("最近一次结果", color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge)
            // The result text uses the secondary colour and sets no line limit, so long messages
            // wrap.
            Text(text, color = AppColors.textSecondary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
