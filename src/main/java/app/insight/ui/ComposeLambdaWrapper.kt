/*
 * Renders one of two lists from a single no-argument composable: kind 0 picks FocusAppList, any
 * other value picks PermissionCategoryList, each getting items and content cast to the types it
 * takes.
 */
package app.insight.ui

import androidx.compose.runtime.Composable
import permission.model.PermissionCategoryData

class ComposeLambdaWrapper(
    private val changedBits: Int,
    private val kind: Int,
    private val items: List<Any>,
    private val content: (Any) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> FocusAppList(items as List<CategorySummary>, content as (String) -> Unit)
            else -> PermissionCategoryList(
                items as List<PermissionCategoryData>,
                content as (String) -> Unit
            )
        }
    }
}
