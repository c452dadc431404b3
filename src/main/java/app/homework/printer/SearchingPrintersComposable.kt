/*
 * Shows a busy row while printers are searched for: a small spinner beside a secondary-colored
 * line naming WiFi and LAN scanning.
 */
package app.homework.printer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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

@Composable
private fun SearchingPrinters() {
    // The row has 16 dp padding, and its children are vertically centered with 12 dp between them.
    Row(
        Modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // No progress value is given, so the indicator spins indefinitely.
        CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
        Text("正在查找打印机（WiFi 与局域网扫描）…", color = AppColors.textSecondary, style = MaterialTheme.typography.bodyMedium)
    }
}
