/*
 * Lays out card content in a Column that spans the full width, with the given content lambda
 * running in that column's scope.
 */
package app.valvono.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class IosCardContent(
    private val content: @Composable ColumnScope.() -> Unit
) {
    @Composable
    fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            content = content
        )
    }
}
