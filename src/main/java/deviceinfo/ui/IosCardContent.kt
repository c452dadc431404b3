/*
 * Lays out card content in a full-width column with 16 dp padding on every side, stacking the
 * items from the top and aligning them to the start.
 */
package deviceinfo.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class IosCardContent(
    private val content: @Composable ColumnScope.() -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The content lambda runs as an extension of this inner Column, so its children are
            // placed by the padded layout above.
            content()
        }
    }
}
