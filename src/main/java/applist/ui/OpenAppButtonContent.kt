/*
 * Icon, 8 dp gap and the label "打开应用" laid out in a RowScope. The RowScope receiver lets it serve
 * directly as the content of a Material3 button, whose content lambda runs in a RowScope.
 */
package applist.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.OpenAppButtonContent() {
    // contentDescription is null because the Text beside it already names the action for
    // accessibility services.
    Icon(
        Icons.Default.OpenInNew,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text("打开应用")
}
