package app.dispatch

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import app.navigation.HomeworkContentLambda
import app.valvono.screen.ArchiveUiState
import permission.model.PermissionAppItem

/**
 * LazyColumn content chosen by [kind]: the saved watermark images of the archive (11) or the apps
 * of a permission category (18). [first] holds the items, [second] what a row's tap is handed to.
 */
class ActivityListBuilder(private val kind: Int, private val first: Any?, private val second: Any?) :
    (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        when (kind) {
            // One row per scan, keyed by its id. The list is read from the state here, so a
            // rebuilt list sees the current scans; a tap opens the scan's detail page.
            11 -> {
                val scans = (first as State<ArchiveUiState>).value.scans
                scope.items(
                    count = scans.size,
                    key = { index -> scans[index].id },
                    itemContent = HomeworkContentLambda(1, scans, second!!),
                )
            }
            // One card per app, keyed by package name; a tap hands the package name to second.
            18 -> {
                val apps = first as List<PermissionAppItem>
                scope.items(
                    count = apps.size,
                    key = { index -> apps[index].packageName },
                    itemContent = HomeworkContentLambda(2, apps, second!!),
                )
            }
        }
    }
}
