/*
 * Draws one lazy-list row by index, as either a shareable app row or a learning-file pill. Untyped
 * constructor values are cast according to kind. For app rows, a shared MutableState holding a
 * package name prevents a second share from starting while one is running. For file pills, the
 * pill is matched to the pager's current page, and a tap launches a scroll in the given coroutine
 * scope.
 */
package applist.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.inspector.model.AppInfo
import app.homework.ui.DetailUiState
import app.homework.ui.LearningFilePill
import app.qrcode.AnalyticsHolder
import kotlinx.coroutines.launch
import com.dalvovio.feature.homework.cloud.CloudFile
import kotlinx.coroutines.CoroutineScope

/**
 * The fields are typed Any and given meaning by kind. With kind 0 they must be AppInfo items, a
 * MutableState<String?>, a Context and a SnackbarHostState. With any other kind they must be
 * CloudFile items, a List, a PagerState and a State<DetailUiState>. Any other types throw
 * ClassCastException.
 */
internal class ShareListItemsLambda(
    private val kind: Int,
    private val items: List<Any>,
    private val callbacks: CoroutineScope,
    private val selection: Any,
    private val context: Any,
    private val snackbarState: Any,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        when (kind) {
            0 -> {
                val app = items[index] as AppInfo
                // The value is the package name of the app being shared, or null when no share is
                // running. A row is highlighted when its package matches.
                val selected = selection as MutableState<String?>
                ShareAppRow(
                    app = app,
                    selected = selected.value == app.packageName,
                    isNavigating = selected.value == null,
                    onClick = {
                        if (selected.value == null) {
                            // Setting this before launching means later taps on any row do nothing
                            // while the value is non-null.
                            selected.value = app.packageName
                            // The event is logged only when a logger is set.
                            AnalyticsHolder.logger?.invoke("share_apps_share_click", emptyMap())
                            callbacks.launch(block = ShowSnackbarAction(context as Context, app, snackbarState as SnackbarHostState, selected))
                        }
                    },
                )
            }
            else -> {
                val file = items[index] as CloudFile
                // This is the file's position in the selection list, or -1 if it is absent. A
                // pager page is never negative, so -1 is never highlighted.
                val selectedIndex = (selection as List<*>).indexOf(file)
                // For example, a file at position 2 is highlighted while the pager shows page 2.
                val selected = selectedIndex == (context as PagerState).currentPage
                // The pill shows as busy while downloadingId equals this file's id.
                val status = (snackbarState as State<DetailUiState>).value
                LearningFilePill(
                    file = file,
                    selected = selected,
                    busy = status.downloadingId == file.id,
                    onClick = { callbacks.launch { context.animateScrollToPage(selectedIndex) } },
                )
            }
        }
    }
}
