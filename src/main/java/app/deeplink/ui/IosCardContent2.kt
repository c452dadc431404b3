/*
 * Wraps a caller's content in a full-width column with 16 dp padding on every side, stacking
 * children from the top. An instance can be passed wherever a ColumnScope composable is expected.
 */
package app.deeplink.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding

class IosCardContent2(
    val content: @Composable ColumnScope.() -> Unit,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        scope.run {
            // The content lambda runs in this inner Column's scope, not in the outer scope
            // received by invoke.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                content = content,
            )
        }
    }
}
