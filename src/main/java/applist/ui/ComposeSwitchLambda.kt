/*
 * Holds a title and a modifier and, when invoked, draws one of two composables picked by kind.
 */
package applist.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.garviro.ui.resultPreviewFailure

private class ComposeSwitchLambda(
    private val kind: Int,
    private val title: String,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        // 0 goes to emptyState, and any other value goes to resultPreviewFailure.
        when (kind) {
            0 -> emptyState(modifier, title)
            else -> resultPreviewFailure(modifier, title)
        }
    }
}
