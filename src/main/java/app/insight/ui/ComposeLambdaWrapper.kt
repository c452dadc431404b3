package app.insight.ui

import androidx.compose.runtime.Composable

class ComposeLambdaWrapper(
    private val changedBits: Int,
    private val kind: Int,
    private val items: List<Any>,
    private val content: (Any) -> Unit,
) : kotlin.jvm.functions.Function0<Unit> {
    @Composable
    override fun invoke() {
        // The casts are unchecked, so an items or content type that does not match kind fails only
        // when an element or the callback is used.
        when (kind) {
            0 -> FocusAppList(items as List<AppInfo>, content as (AppInfo) -> Unit)
            else -> PermissionCategoryList(
                items as List<Pair<PermissionCategory, List<PermissionItem>>>,
                content as (Triple<PermissionCategory, PermissionItem, Boolean>) -> Unit
            )
        }
    }
}
