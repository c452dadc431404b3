/*
 * Wraps the list body in a surface filled with the page color and inset by the scaffold's padding
 * values. Every other parameter goes unchanged to AppListContent, which makes all consent,
 * loading, error and list decisions.
 */
package applist.ui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.theme.AppColors
import com.dalvovio.feature.applist.ui.AppListViewModel
import kotlinx.coroutines.CoroutineScope

@Composable
fun AppListScaffoldContent(
    paddingValues: PaddingValues,
    permissionRequested: MutableState<Boolean>,
    uiState: State<AppListUiState>,
    viewModel: AppListViewModel,
    onItemClick: (AppEntry) -> Unit,
    listState: LazyListState,
    scope: CoroutineScope,
    searchText: MutableState<String?>,
    context: Context
) {
    // Order matters here. The size is taken first, and the padding then insets the surface inside
    // that area, so the page color begins within the padding.
    val modifier = Modifier.fillMaxSize().padding(paddingValues)
    Surface(modifier = modifier, color = AppColors.pageColor) {
        AppListContent(
            permissionRequested = permissionRequested,
            uiState = uiState,
            viewModel = viewModel,
            onItemClick = onItemClick,
            listState = listState,
            scope = scope,
            searchText = searchText,
            context = context
        )
    }
}
