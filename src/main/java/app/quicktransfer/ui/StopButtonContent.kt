/*
 * Fills a button's row with a 20 dp stop-circle icon, an 8 dp gap and a semibold label, with the
 * icon placed before the text.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.StopCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

object StopButtonContent {

    @Composable
    operator fun invoke(scope: RowScope) {
        // The icon has no content description, so accessibility services announce only the text
        // label beside it.
        Icon(
            imageVector = Icons.Default.StopCircle,
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "\u4e2d\u65ad\u4f20\u8f93",
            fontWeight = FontWeight.SemiBold
        )
    }
}
