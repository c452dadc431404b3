/*
 * Content for a button: a security icon followed by a label, composed in RowScope so the caller's
 * Row lays them out side by side.
 */
package applist.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SignatureInfoButton {
    @Composable
    operator fun RowScope.invoke() {
        // With no content description on the icon, the label is the text accessibility reads; the
        // 8 dp spacer sits between the two.
        Icon(Icons.Default.Security, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text("签名信息")
    }
}
