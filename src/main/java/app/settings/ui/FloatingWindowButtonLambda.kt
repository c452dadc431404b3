/*
 * Content for a button row: a visibility icon, a 6 dp gap, then the floating-window label. The
 * lambda lives in an object, so each access returns the same instance.
 */
package app.settings.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object FloatingWindowButtonLambda {
    /**
     * The RowScope receiver means it can only be used as the content of a Row-based slot, such as
     * a Button's.
     */
    val instance: (@Composable RowScope.() -> Unit) = {
        Icon(Icons.Default.Visibility, contentDescription = null)
        Spacer(Modifier.width(6.dp))
        Text("悬浮窗")
    }
}
