/*
 * Renders a Material 3 TopAppBar from five untyped capture slots plus a kind number. Content casts
 * each slot back to the type that its branch expects. Every branch sets the same TopBar container
 * color. The slots mean different things per kind, so constructor argument order and the casts in
 * Content must change together.
 */
package app.homework.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.navigation.NavigationCallbacks as AppNavigator
import app.garviro.ui.GarviRoState
import app.garviro.ui.TopAppBarActions
import app.imagegrid.ui.ImageGridUiState
import app.imagegrid.ui.TitleTextContent
import app.theme.AppColors
import applist.ui.CollageIconButtonLambda
import applist.ui.ImageGridIconButtonLambda
import app.theme.topBarWindowInsets
import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Top app bar shared by the cloud homework detail (kind 0), image collage (kind 1)
 * and image grid (other kinds) screens; the captured values are read per kind.
 */
internal class TopAppBarContent(
    private val state: State<*>,
    private val firstCapture: Any?,
    private val secondCapture: Any?,
    private val thirdCapture: Any?,
    private val fourthCapture: Any?,
    private val fifthCapture: Any?,
    private val kind: Int,
) {
    /**
     * Maps its arguments onto the slots as scope→first, firstState→second, secondState→third,
     * navigator→fourth and snackbarHostState→fifth. This order matches the casts in the kind 1
     * branch. Reordering it would make those casts fail.
     */
    constructor(
        scope: CoroutineScope,
        navigator: AppNavigator,
        state: State<*>,
        snackbarHostState: SnackbarHostState,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
    ) : this(state, scope, firstState, secondState, navigator, snackbarHostState, 1)

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content() {
        // The casts are checked only here, during composition. A slot holding the wrong type
        // throws ClassCastException when the bar is drawn, not when the object is built.
        when (kind) {
            0 -> {
                val colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppColors.TopBar
                )
                // Kind 0 is the only branch that passes window insets. The other two use
                // TopAppBar's default insets.
                val insets = topBarWindowInsets()
                // Slot use for kind 0: first is the navigator, second to fourth are the three
                // MutableStates, and fifth is the detail view model.
                val navigator = firstCapture as AppNavigator
                val secondState = thirdCapture as MutableState<*>
                val viewModel = fifthCapture as CloudHomeworkDetailViewModel
                val firstState = secondCapture as MutableState<*>
                val thirdState = fourthCapture as MutableState<*>
                // state is passed uncast to both the title and the actions.
                TopAppBar(
                    title = { CloudHomeworkDetailTitle(state) },
                    navigationIcon = { BackNavigationIcon(navigator) },
                    actions = { CloudHomeworkDetailActions(firstState, secondState, thirdState, state, viewModel) },
                    windowInsets = insets,
                    colors = colors
                )
            }
            1 -> {
                // Slot use for kind 1: first is the scope, second and third are MutableStates,
                // fourth is the navigator and fifth is the snackbar host.
                val navigator = fourthCapture as AppNavigator
                val snackbarHostState = fifthCapture as SnackbarHostState
                val firstState = secondCapture as MutableState<*>
                val scope = firstCapture as CoroutineScope
                val secondState = thirdCapture as MutableState<*>
                TopAppBar(
                    title = { GarviRoTitle() },
                    navigationIcon = { CollageIconButtonLambda(scope, navigator, state, snackbarHostState, firstState)() },
                    actions = { TopAppBarActions(secondState as MutableState<Set<Int>>, state as State<GarviRoState>)(this) },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = AppColors.TopBar
                    )
                )
            }
            else -> {
                // Every kind other than 0 or 1 lands here. Its slots are: first the scope, second
                // the grid view model, third the navigator, fourth the snackbar host and fifth the
                // activity result launcher.
                val viewModel = secondCapture as ImageGridViewModel
                val navigator = thirdCapture as AppNavigator
                val snackbarHostState = fourthCapture as SnackbarHostState
                val scope = firstCapture as CoroutineScope
                val launcher = fifthCapture as ManagedActivityResultLauncher<*, *>
                TopAppBar(
                    title = { TitleTextContent(state as State<ImageGridUiState>)() },
                    navigationIcon = { ImageGridIconButtonLambda(scope, viewModel, navigator, state as State<ImageGridUiState>, snackbarHostState)() },
                    actions = { ImageGridActions(state, launcher) },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = AppColors.TopBar
                    )
                )
            }
        }
    }
}
