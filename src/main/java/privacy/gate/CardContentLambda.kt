/*
 * Draws a caller-supplied column body inside a full-width Column with 16dp padding and 10dp gaps
 * between children, and is called as an extension on an outer ColumnScope.
 */
package privacy.gate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CardContentLambda(
    val content: @Composable ColumnScope.() -> Unit,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Runs the stored body with the inner Column as receiver, so its children get the 10dp
            // spacing.
            content()
        }
    }
}
