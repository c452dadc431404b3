/*
 * Builds the share-apps screen as a column with a search bar above one content area. The area is
 * chosen from the current AppListUiState. Search, accepting consent, retry and refresh go back to
 * AppListViewModel. The remaining constructor values are only passed on to the lazy list content.
 */
package applist.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Dimens
import com.dalvovio.feature.applist.ui.AppListViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine scope, the context, the snackbar state and the searchQuery state are not read
 * here. They are forwarded to the list items.
 */
internal class ShareInstalledAppsContent(
    private val model: AppListViewModel,
    private val uiState: State<AppListUiState>,
    private val searchQuery: MutableState<String?>,
    private val callbacks: CoroutineScope,
    private val context: Context,
    private val snackbarState: SnackbarHostState,
) {
    @Composable
    operator fun invoke() {
        // The column has horizontal padding from Dimens and no vertical padding. It leaves a 12dp
        // gap between the search bar and the content below it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Dimens.spacingMedium, vertical = 0.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The bar reads its query from uiState, not from the searchQuery field. Each edit
            // calls searchApps on the model.
            ShareAppSearchBar(
                query = uiState.value.searchQuery,
                onQueryChange = model::searchApps,
            )

            // The branches are checked in order, so an earlier match hides all later ones. Missing
            // consent shows the permission card even when there is an error. Loading with apps
            // already present and no error goes on to the list or the empty message.
            when {
                uiState.value.consentState != ConsentState.Granted -> {
                    AppListPermissionCard(
                        onAccept = model::acceptAppListAccess,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }

                // The spinner shows only on a load with no apps yet, so a refresh keeps the
                // current list visible.
                uiState.value.isLoading && uiState.value.apps.isEmpty() -> {
                    ShareAppsLoading()
                }

                uiState.value.error != null -> {
                    // The hint shows the error text, with generic retry text as a fallback. The
                    // action button calls refresh on the model.
                    val message = uiState.value.error
                    ShareAppsMessage(
                        title = "应用列表加载失败",
                        hint = message ?: "请稍后重试",
                        actionLabel = "重新加载",
                        onAction = model::refresh,
                    )
                }

                // A blank query, empty or whitespace only, gives the "nothing installed" message.
                // Any other query gives the "no match, try a name or package" message.
                uiState.value.filteredApps.isEmpty() -> {
                    ShareAppsMessage(
                        title = if (uiState.value.searchQuery.isBlank()) "暂无可分享的应用" else "没有找到相关应用",
                        hint = if (uiState.value.searchQuery.isBlank()) "安装应用后会显示在这里" else "试试输入应用名称或包名",
                    )
                }

                else -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The content object is built and then called with this LazyListScope as
                        // receiver, so it adds its items directly to the list.
                        AppListItemsLazyContent(uiState, searchQuery, callbacks, context, snackbarState)(this)
                    }
                }
            }
        }
    }
}
