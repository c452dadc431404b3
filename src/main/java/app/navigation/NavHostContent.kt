/*
 * Supplies the content of the main screen's padded area. Given the PaddingValues from its caller,
 * it lays out a NavHost that starts at menu and builds its graph with AppNavGraph. Every state,
 * launcher and view model stored here is only forwarded to AppNavGraph, by position.
 * bottomBarRoutes feeds the four default transitions, and isSimpleMode controls the padding.
 */
package app.navigation

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.qrcode2.ImageMode
import androidx.navigation.compose.NavHost
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel
import com.dalvovio.feature.settings.update.VersionUpdateViewModel

/**
 * The fields hold the caller's own objects, so when screens write to these MutableStates they
 * update the caller's state.
 */
class NavHostContent(navController: NavHostController, isSimpleMode: Boolean, bottomBarRoutes: Set<String>, AccountScreen: State<NavBackStackEntry?>, isFinishing: Boolean, DocumentScanArchiveDetailRoute: MutableState<Boolean>, context: Context, account: ManagedActivityResultLauncher<*, *>, document: MutableState<String?>, pdf: MutableState<String?>, shouldRequestAllFiles: MutableState<List<Uri>>, homeworkBoxViewModel: HomeworkBoxViewModel, CloudHomeworkDetailRoute: MutableState<ImageMode>, transferSession: MutableState<String?>, versionUpdateViewModel: VersionUpdateViewModel) : @Composable (PaddingValues) -> Unit {
    private val navController: NavHostController = navController
    private val isSimpleMode: Boolean = isSimpleMode
    private val bottomBarRoutes: Set<String> = bottomBarRoutes
    private val AccountScreen: State<NavBackStackEntry?> = AccountScreen
    private val isFinishing: Boolean = isFinishing
    private val DocumentScanArchiveDetailRoute: MutableState<Boolean> = DocumentScanArchiveDetailRoute
    private val context: Context = context
    private val account: ManagedActivityResultLauncher<*, *> = account
    private val document: MutableState<String?> = document
    private val pdf: MutableState<String?> = pdf
    private val shouldRequestAllFiles: MutableState<List<Uri>> = shouldRequestAllFiles
    private val homeworkBoxViewModel: HomeworkBoxViewModel = homeworkBoxViewModel
    private val CloudHomeworkDetailRoute: MutableState<ImageMode> = CloudHomeworkDetailRoute
    private val transferSession: MutableState<String?> = transferSession
    private val versionUpdateViewModel: VersionUpdateViewModel = versionUpdateViewModel

    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Padding is applied in this order: the incoming PaddingValues first, then the navigation
        // bar insets, then an extra BottomBarPadding at the bottom only in simple mode. Outside
        // simple mode the plain Modifier adds nothing.
        val modifier = Modifier.padding(paddingValues).navigationBarsPadding()
            .then(if (isSimpleMode) Modifier.padding(bottom = BottomBarPadding) else Modifier)
        // The positional arguments are the controller, the start route and the modifier, and menu
        // must match a route that AppNavGraph registers. AppNavGraph's isSimpleMode slot receives
        // isFinishing here, so screens built there see that value, while the padding above uses
        // isSimpleMode.
        NavHost(
            this.navController,
            "menu",
            modifier,
            enterTransition = EnterFade160Transition(this.bottomBarRoutes),
            exitTransition = ExitFade120Transition(this.bottomBarRoutes),
            popEnterTransition = EnterFade140Transition(this.bottomBarRoutes),
            popExitTransition = ExitFade100Transition(this.bottomBarRoutes),
            builder = AppNavGraph(this.navController, this.AccountScreen, this.isFinishing, this.DocumentScanArchiveDetailRoute, this.context, this.account, this.document, this.pdf, this.shouldRequestAllFiles, this.homeworkBoxViewModel, this.CloudHomeworkDetailRoute, this.transferSession, this.versionUpdateViewModel),
        )
    }
}
