/*
 * Draws a fixed title label: white, semi-bold, theme bodyLarge text centred in a Box that adds no
 * size or padding of its own.
 */
package applist.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun AppListTitleLambda() {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center
    ) {
        // Only the colour is fixed rather than themed.
        Text(
            text = "开启应用列表访问",
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
