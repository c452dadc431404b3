/*
 * Lays out the content of a retry button in a row: a refresh icon, an 8 dp gap, then the label
 * text.
 */
package ralretor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun RowScope.RetryButtonIcon() {
    // The icon has no content description, so accessibility services read only the label text next
    // to it.
    Icon(Icons.Default.Refresh, contentDescription = null)
    Spacer(modifier = Modifier.width(8.dp))
    Text("重新诊断")
}
