/*
 * Renders a small white caption with a grid cell's position, turning the zero-based index into a
 * one-based number before padIndex.
 */
package app.imagegrid.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import util.padIndex

@Composable
fun IndexLabel(index: Int) {
    // Index 0 becomes "1" here, so the first cell is never labelled zero.
    val label = padIndex((index + 1).toString())
    Text(
        text = label,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
        color = Color.White,
        style = MaterialTheme.typography.labelSmall
    )
}
