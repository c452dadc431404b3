package signature.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shows the package name as a single InfoRow. packageNameContent is forwarded unchanged as the
 * row's copy callback.
 */
private class PackageNameContent(
    private val packageName: String,
    private val packageNameContent: ((String, String) -> Unit)?
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // monospace is always true, so every package name is drawn in the monospace font.
            InfoRow(
                label = "包名",
                value = packageName,
                actionCallback = packageNameContent,
                monospace = true
            )
        }
    }
}
