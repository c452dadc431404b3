/*
 * Supplies the usage-rules button's row content: an open-in-new icon, a 6dp gap, then the label.
 */
package app.settings.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private object UsageRulesButtonContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        // The icon has no content description, so accessibility services read only the label next
        // to it.
        Icon(Icons.Default.OpenInNew, contentDescription = null)
        Spacer(Modifier.width(6.dp))
        Text("使用规则")
    }
}
