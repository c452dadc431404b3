/*
 * Lays out a titled section: a full-width column with 18dp padding and 12dp gaps, the title in
 * titleMedium, then the caller's content lambda.
 */
package signature.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class SectionCardContent(
    private val title: String,
    private val content: @Composable ColumnScope.() -> Unit
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium
            )
            // content runs with the inner Column as receiver, so its children share the 12dp
            // spacing below the title.
            content()
        }
    }
}
