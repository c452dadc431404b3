/*
 * Wraps a caller-supplied column body in a Column with 14 dp of horizontal padding and children
 * stacked from the top, running the body with that Column's scope as receiver.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class PaddedColumnLambda(
    val content: @Composable ColumnScope.() -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.Top,
            content = content
        )
    }
}
