/*
 * Picks one of five placeholder composables by kind and passes only the stored modifier to it.
 */
package applist.ui

import account.ui.PersonPlaceholder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.normenix.ui.EmptyState
import app.normenix.ui.LoadingState
import app.garviro.ui.resultPreviewLoading

private class ModifierDispatchLambda(
    private val kind: Int,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        // Kinds 0 to 3 each map to their own composable. Any other value, such as 4 or -1, falls
        // through to resultPreviewLoading.
        when (kind) {
            0 -> ActivityLoadingState(modifier)
            1 -> PersonPlaceholder(modifier)
            2 -> EmptyState(modifier)
            3 -> LoadingState(modifier)
            else -> resultPreviewLoading(modifier)
        }
    }
}
