/*
 * Holds screen building blocks as classes with a composable invoke operator, each taking the
 * states, view models, scope and navigator it needs through its constructor. Every invoke reads
 * its State values during composition, so a change to any of them recomposes that block. Click
 * handlers are built from other callback classes, such as ActionCallback, StateResetLambda,
 * CollageActionLambda and RequestBackFunction, and the integer arguments they receive are passed
 * through unchanged.
 */
package applist.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.convert.ActionCallback
import app.homework.ui.CloudDetailMoreMenu
import app.homework.ui.DetailUiState
import app.homework.ui.ReaderControls
import app.homework.ui.BackNavigationIcon
import app.homework.ui.StateResetLambda
import app.garviro.ui.CollageActionLambda
import app.imagegrid.ui.BackIconLambda
import app.imagegrid.ui.ImageGridUiState
import app.imagegrid.ui.RequestBackFunction
import app.navigation.NavigationCallbacks
import app.navigation.NavigationHost
import app.theme.topBarWindowInsets
import com.dalvovio.feature.applist.ui.AppDetailViewModel
import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composable content blocks used by the top bars and detail views of several screens.
 */

/** Top app bar of the APK archive screen. */
internal class ScreenContentLambda(
    private val navigator: NavigationCallbacks,
    private val coroutineScope: CoroutineScope,
    private val archives: MutableState<List<ApkArchiveApp>>,
    private val context: Context,
    private val showUninstallConfirm: MutableState<Boolean>,
) {
    /**
     * Window insets come from topBarWindowInsets, and the actions slot hands the uninstall-confirm
     * and archive-list states to ScreenActionsLambda.
     */
    @Composable
    operator fun invoke() {
        // The actions slot builds a new ScreenActionsLambda on each composition and calls it with
        // the row scope of the bar as its receiver.
        TopAppBar(
            title = ApkArchiveSingletons.topBarTitle,
            navigationIcon = { BackNavigationIcon(navigator) },
            actions = { ScreenActionsLambda(0, showUninstallConfirm, coroutineScope, archives, context)(this) },
            windowInsets = topBarWindowInsets(),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = scaffoldContainerColor ),
        )
    }
}

/** Body of the app detail screen: loading, error or detail content. */
internal class ScreenActionLambda(
    private val navigationHost: NavigationHost,
    private val uiState: State<AppDetailUiState>,
    private val viewModel: AppDetailViewModel,
    private val packageName: String,
    private val context: Context,
) {
    @Composable
    operator fun invoke() {
        // The order of the branches sets the priority: loading wins over an error, and an error
        // wins over content. When none of the three holds, nothing is drawn.
        when {
            uiState.value.isLoading -> LoadingState()
            // uiState.value is read again for the argument, so the fallback message keeps it
            // non-null; retry goes through AppDetailRetryAction for this packageName.
            uiState.value.error != null -> DetailErrorState(message = uiState.value.error ?: "加载失败", onRetry = AppDetailRetryAction(viewModel, packageName, 0))
            // The app is checked to be non-null in the condition and read again for the argument.
            // Only onUninstall is remembered, keyed on navigationHost and uiState, while onLaunch
            // is rebuilt on every composition.
            uiState.value.app != null -> DetailContent(detail = uiState.value.app!!, onUninstall = remember(navigationHost, uiState) { ActionCallback(17, navigationHost, uiState) }, onLaunch = ActionCallback(18, context, uiState))
        }
    }
}

/** More-menu of the cloud homework detail screen. */
internal class CloudDetailMenuLambda(
    private val menuExpanded: MutableState<Boolean>,
    private val showRename: MutableState<Boolean>,
    private val showMetadata: MutableState<Boolean>,
    private val uiState: State<DetailUiState>,
    private val viewModel: CloudHomeworkDetailViewModel,
) {
    @Composable
    operator fun invoke() {
        // Rename and delete share one rule: there is an item and the view model is not busy.
        // onExpandChange ignores its argument and always closes the menu. Delete closes the menu
        // and calls viewModel.delete() straight away. Rename and metadata go through remembered
        // StateResetLambda instances, with both states cast to MutableState<Any?>.
        CloudDetailMoreMenu(item = uiState.value.detail?.item, canRename = uiState.value.detail?.item != null && !uiState.value.busy, canDelete = uiState.value.detail?.item != null && !uiState.value.busy, onExpandChange = { menuExpanded.value = false }, onRequestRename = remember(menuExpanded, showRename) { StateResetLambda(menuExpanded as MutableState<Any?>, showRename as MutableState<Any?>, 0) }, onRequestDelete = { menuExpanded.value = false; viewModel.delete() }, onRequestMetadata = remember(menuExpanded, showMetadata) { StateResetLambda(menuExpanded as MutableState<Any?>, showMetadata as MutableState<Any?>, 1) })
    }
}

/** Page button of the learning document reader; enabled only for a page number within range. */
internal class ReaderPageButtonLambda(
    private val pageInput: MutableState<String>,
    private val pageCount: MutableState<Int?>,
    private val coroutineScope: CoroutineScope,
    private val showPageDialog: MutableState<Boolean>,
    private val listState: LazyListState,
) {
    @Composable
    operator fun invoke() {
        val page = pageInput.value.toIntOrNull()
        // A null page count makes the upper bound 0, so the button stays disabled. With 10 pages,
        // "3" enables it, while "0", "11" or "abc" do not.
        val enabled = page != null && 1 <= page && page <= (pageCount.value ?: 0)
        TextButton(
            onClick = { showPageDialog.value = false; coroutineScope.launch { listState.animateScrollToItem(page!! - 1) } },
            enabled = enabled,
            content = { ReaderControls.ConfirmLabel() },
        )
    }
}

/** Action icon button of the image collage screen. */
internal class CollageIconButtonLambda(
    private val coroutineScope: CoroutineScope,
    private val navigator: NavigationCallbacks,
    private val collageState: State<*>,
    private val snackbarHostState: SnackbarHostState,
    private val actionState: MutableState<*>,
) {
    @Composable
    operator fun invoke() {
        // The click handler is a CollageActionLambda built with all the captured states and the
        // argument 1. The icon content is the shared BackIconLambda instance.
        IconButton(
            onClick = CollageActionLambda(coroutineScope, navigator, collageState, snackbarHostState, actionState, 1),
            content = BackIconLambda.instance,
        )
    }
}

/** Action icon button of the image grid screen. */
internal class ImageGridIconButtonLambda(
    private val coroutineScope: CoroutineScope,
    private val viewModel: ImageGridViewModel,
    private val navigator: NavigationCallbacks,
    private val gridState: State<ImageGridUiState>,
    private val snackbarHostState: SnackbarHostState,
) {
    @Composable
    operator fun invoke() {
        // Works the same way as the collage button, but the handler is a RequestBackFunction that
        // also takes the grid view model and its state.
        IconButton(
            onClick = RequestBackFunction(coroutineScope, viewModel, navigator, gridState, snackbarHostState, 1),
            content = BackIconLambda.instance,
        )
    }
}
