/*
 * Hosts the shared-apps screen body inside a full-size Surface in the app background colour, inset
 * by the given padding. Everything it receives is passed straight to ShareInstalledAppsContent,
 * and it keeps no state of its own.
 */
package applist.ui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.theme.AppColors
import com.dalvovio.feature.applist.ui.AppListViewModel
import kotlinx.coroutines.CoroutineScope

@Composable
fun ShareAppsScreenContent(
    paddingValues: PaddingValues,
    viewModel: AppListViewModel,
    appsState: State<AppListUiState>,
    selectedState: MutableState<String?>,
    shareHandler: CoroutineScope,
    context: Context,
    snackbarHostState: SnackbarHostState
) {
    // padding is applied after fillMaxSize, so the Surface fills the space and then insets its
    // content by paddingValues.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        color = AppColors.Background
    ) {
        // Two arguments are renamed here: selectedState becomes searchQuery and shareHandler
        // becomes callbacks. The trailing () invokes the value returned by
        // ShareInstalledAppsContent inside the Surface.
        ShareInstalledAppsContent(
            model = viewModel,
            uiState = appsState,
            searchQuery = selectedState,
            callbacks = shareHandler,
            context = context,
            snackbarState = snackbarHostState
        )()
    }
}
