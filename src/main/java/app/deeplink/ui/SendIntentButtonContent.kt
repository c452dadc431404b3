/*
 * Builds a RowScope slot that lays out a play-arrow icon, an 8 dp gap and a text label in that
 * order. The icon has a null content description, so accessibility relies on the text.
 */
package app.deeplink.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SendIntentButtonContent {
    @Composable
    operator fun invoke(): @Composable RowScope.()->Unit = @Composable {
        androidx.compose.material3.Icon(Icons.Default.PlayArrow, contentDescription = null)
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))
        androidx.compose.material3.Text("发送 Intent")
    }
}
