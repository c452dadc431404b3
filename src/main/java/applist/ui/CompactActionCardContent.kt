/*
 * Draws a compact card body as one row: a small tinted icon followed by a single-line label. The
 * invoke is an extension on ColumnScope, so it is meant to be called as the content of a
 * column-based card. The row uses the package-level fieldColor and subtitleColor for tint and
 * text.
 */
package applist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

class CompactActionCardContent(val icon : ImageVector, val label : String) {
    
    @Composable
    operator fun ColumnScope.invoke() {
        val label = this@CompactActionCardContent.label
        // Fills the whole card, pads 10 dp on the left and right only, centers the children
        // vertically and puts an 8 dp gap between icon and text.
        Row(Modifier.fillMaxSize().padding(10.dp, 0.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Icon(imageVector = this@CompactActionCardContent.icon, contentDescription = null, Modifier.size(18.dp), tint = fieldColor)
            // The label takes all width left after the icon and is cut to one line with an
            // ellipsis, so a long label stays on a single line instead of wrapping.
            Text(text = label, Modifier.weight(1f), color = subtitleColor, style = MaterialTheme.typography.labelLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
