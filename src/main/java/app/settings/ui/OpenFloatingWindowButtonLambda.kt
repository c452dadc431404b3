/*
 * Content for a button row: an open-in-new icon, a 6 dp gap, then the label for opening the
 * floating window. It is held in an object, so the same lambda instance is reused on every access.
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

internal object OpenFloatingWindowButtonLambda {
    /**
     * The RowScope receiver ties it to Row-based slots such as a Button's content.
     */
    val instance: (@Composable RowScope.() -> Unit) = {
        Icon(Icons.Default.OpenInNew, contentDescription = null)
        Spacer(Modifier.width(6.dp))
        Text("打开悬浮窗")
    }
}
