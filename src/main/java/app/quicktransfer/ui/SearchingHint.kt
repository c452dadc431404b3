/*
 * Shows a small spinner and one line of text side by side in a padded row.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/** Shown on the receive screen while no sender has been found yet. */
@Composable
internal fun SearchingHint() {
    // The horizontal padding is small, so the hint lines up close to the surrounding list content.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // No progress value is given, so the indicator spins without end. At 18dp with a 2dp
        // stroke it stays small next to the bodySmall text.
        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp, color = AppColors.accent)
        // The message is fixed and has no count, because this only shows while nothing has been
        // found.
        Text("正在搜索附近的发送设备…", color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}
