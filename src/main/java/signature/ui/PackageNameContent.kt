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
 * row's value slot.
 */
private class PackageNameContent(
    private val packageName: String,
    private val packageNameContent: @Composable () -> Unit
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // multiline is always true, so every package name uses the multiline layout whatever
            // its length.
            InfoRow(
                label = "包名",
                value = packageName,
                valueContent = packageNameContent,
                multiline = true
            )
        }
    }
}
