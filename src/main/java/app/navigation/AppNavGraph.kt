/*
 * Builds the app's whole navigation graph. An AppNavGraph instance is the builder lambda that
 * NavHostContent hands to NavHost, and when NavHost runs it, invoke registers every route string
 * with the composable that renders it. Most routes share NavRouteContent and differ only by an
 * integer. A few screens get dedicated content classes that also receive the Compose states,
 * launcher, context and view models held here. The same MutableState and view model objects go to
 * several routes, so a value one screen writes is the value another reads.
 */
package app.navigation

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import android.content.Context
import android.net.Uri
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.qrcode2.ImageMode
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel
import com.dalvovio.feature.settings.update.VersionUpdateViewModel
import app.quicktransfer.ui.ComposeItemRenderers
import screens.MyTabContent
import applist.ui.StatefulRouteContent

/**
 * Parameters are matched by position, not by name. NavHostContent passes its isFinishing into
 * isSimpleMode here, document into hasStoragePermission, pdf into shouldRequestStorage,
 * transferSession into codeResult and versionUpdateViewModel into qrCodeResult. AccountScreen is a
 * State that may hold a NavBackStackEntry or null, and only the NavGraphComposable routes read it.
 */
class AppNavGraph(navController: NavHostController, AccountScreen: State<NavBackStackEntry?>, isSimpleMode: Boolean, DocumentScanArchiveDetailRoute: MutableState<Boolean>, context: Context, navigateToLogin: ManagedActivityResultLauncher<*, *>, hasStoragePermission: MutableState<String?>, shouldRequestStorage: MutableState<String?>, shouldRequestAllFiles: MutableState<List<Uri>>, homeworkBoxViewModel: HomeworkBoxViewModel, CloudHomeworkDetailRoute: MutableState<ImageMode>, codeResult: MutableState<String?>, qrCodeResult: VersionUpdateViewModel) : (NavGraphBuilder) -> Unit {
    private val navController: NavHostController = navController
    private val AccountScreen: State<NavBackStackEntry?> = AccountScreen
    private val isSimpleMode: Boolean = isSimpleMode
    private val DocumentScanArchiveDetailRoute: MutableState<Boolean> = DocumentScanArchiveDetailRoute
    private val context: Context = context
    private val navigateToLogin: ManagedActivityResultLauncher<*, *> = navigateToLogin
    private val hasStoragePermission: MutableState<String?> = hasStoragePermission
    private val shouldRequestStorage: MutableState<String?> = shouldRequestStorage
    private val shouldRequestAllFiles: MutableState<List<Uri>> = shouldRequestAllFiles
    private val homeworkBoxViewModel: HomeworkBoxViewModel = homeworkBoxViewModel
    private val CloudHomeworkDetailRoute: MutableState<ImageMode> = CloudHomeworkDetailRoute
    private val codeResult: MutableState<String?> = codeResult
    private val qrCodeResult: VersionUpdateViewModel = qrCodeResult

    /**
     * Called with the NavHost's NavGraphBuilder each time the graph is built. The start
     * destination menu, named in NavHostContent, must stay registered here, because NavHost
     * rejects a start route that is missing from the graph. Each NavRouteContent route gets a
     * distinct integer from 0 through 28, so a new route needs an unused value.
     */
    override fun invoke(NavHost: NavGraphBuilder) {
        NavHost.composable("app_list", content = NavRouteContent(navController, 3))
        NavHost.composable("download_apps", content = NavRouteContent(navController, 8))
        // app_activity and the quick_transfer_send, _receive, _progress and _history routes all
        // use NavGraphComposable with the same AccountScreen state, selected by 0, 1, 2, 3 and 4
        // in that order.
        NavHost.composable("app_activity", content = NavGraphComposable(AccountScreen, navController, 0))
        NavHost.composable("insight", content = NavRouteContent(navController, 23))
        // A route with a {name} segment takes that piece of the path as a named argument,
        // configured by the NavOptionsConfigurator object given to navArgument. Screens read it
        // back from the entry's arguments under the same name.
        NavHost.composable("permission_app_list/{categoryKey}", listOf(navArgument("categoryKey", NavOptionsConfigurator.stringArgActionConfigE)), content = NavRouteContent(navController, 28))
        // app_detail uses NavEntryContent kind 1, which reads packageName from the entry and falls
        // back to an empty string when it is absent.
        NavHost.composable("app_detail/{packageName}", listOf(navArgument("packageName", NavOptionsConfigurator.stringArgActionConfigF)), content = NavEntryContent(navController, 1))
        // There are two separate signature routes. The bare one shows SignatureScreen through
        // NavEntryContent kind 0 with no package. The signature/{packageName} route is the target
        // of NavigateToSignature and goes through NavRouteContent 0.
        NavHost.composable("signature", content = NavEntryContent(navController, 0))
        NavHost.composable("signature/{packageName}", listOf(navArgument("packageName", NavOptionsConfigurator.stringArgConfig)), content = NavRouteContent(navController, 0))
        // menu is the start destination. Its popEnterTransition returns EnterTransition.None only
        // when the screen being popped is qr_code_scan. Otherwise it returns null, so the
        // NavHost-wide pop-enter transition applies.
        NavHost.composable("menu", exitTransition = QrScanExitTransition, popEnterTransition = QrScanEnterTransition.INSTANCE, content = ScreenContentLambda(isSimpleMode, navController, DocumentScanArchiveDetailRoute, context, navigateToLogin))
        NavHost.composable("image_collage", content = NavRouteContent(navController, 1))
        NavHost.composable("image_grid", content = NavRouteContent(navController, 2))
        NavHost.composable("pdf_tools", content = ComposeItemRenderers(hasStoragePermission, shouldRequestStorage, navController, context))
        // homework_box and learning_import share homeworkBoxViewModel. StatefulRouteContent is
        // reused for qr_code with different states, selected by its last argument: 1 here and 2
        // there.
        NavHost.composable("homework_box", content = StatefulRouteContent(shouldRequestAllFiles, homeworkBoxViewModel, navController, 1))
        NavHost.composable("cloud_homework_detail/{itemId}", listOf(navArgument("itemId", NavOptionsConfigurator.stringArgAltConfig)), content = NavRouteContent(navController, 4))
        NavHost.composable("learning_import", content = HomeworkContentLambda(0, homeworkBoxViewModel, navController))
        NavHost.composable("qr_code", content = StatefulRouteContent(CloudHomeworkDetailRoute, codeResult, navController, 2))
        // qr_code_scan overrides all four transitions with its own objects instead of the
        // NavHost-level ones built from bottomBarRoutes in NavHostContent.
        NavHost.composable("qr_code_scan", enterTransition = NoEnterTransition.NoEnter, exitTransition = ExitNoneTransition, popEnterTransition = EnterNoneTransition, popExitTransition = ExitNoneTransitionAlt, content = NavRouteContent(navController, 5))
        NavHost.composable("qr_code_generate", content = NavRouteContent(navController, 6))
        NavHost.composable("deep_link_tester", content = NavRouteContent(navController, 7))
        NavHost.composable("device_info", content = NavRouteContent(navController, 9))
        NavHost.composable("network_diagnosis", content = NavRouteContent(navController, 10))
        NavHost.composable("document_scan_home", content = NavRouteContent(navController, 11))
        NavHost.composable("document_scan_result/{sessionId}", listOf(navArgument("sessionId", NavOptionsConfigurator.stringArgActionConfig)), content = NavRouteContent(navController, 12))
        NavHost.composable("document_scan_archive", content = NavRouteContent(navController, 13))
        NavHost.composable("document_scan_archive_detail/{scanId}", listOf(navArgument("scanId", NavOptionsConfigurator.stringArgActionConfigB)), content = NavRouteContent(navController, 14))
        NavHost.composable("monitor", content = NavRouteContent(navController, 15))
        // my, menu and about all receive the same DocumentScanArchiveDetailRoute MutableState,
        // together with isSimpleMode.
        NavHost.composable("my", content = MyTabContent(isSimpleMode, DocumentScanArchiveDetailRoute, navController))
        NavHost.composable("account", content = NavRouteContent(navController, 16))
        NavHost.composable("cache_management", content = NavRouteContent(navController, 17))
        NavHost.composable("share_app", content = NavRouteContent(navController, 18))
        NavHost.composable("settings", content = NavRouteContent(navController, 19))
        NavHost.composable("apk_archive", content = NavRouteContent(navController, 20))
        NavHost.composable("share_installed_apps", content = NavRouteContent(navController, 21))
        // The three legal pages share LegalDocumentScreens, picked by 0, 1 and 2.
        NavHost.composable("privacy_policy", content = LegalDocumentScreens(isSimpleMode, navController, 0))
        NavHost.composable("terms", content = LegalDocumentScreens(isSimpleMode, navController, 1))
        NavHost.composable("third_party_info", content = LegalDocumentScreens(isSimpleMode, navController, 2))
        NavHost.composable("permission_guide", content = NavRouteContent(navController, 22))
        NavHost.composable("about", content = VersionUpdateScreen(qrCodeResult, navController, isSimpleMode, DocumentScanArchiveDetailRoute))
        NavHost.composable("feedback", content = NavRouteContent(navController, 24))
        NavHost.composable("quick_transfer", content = NavRouteContent(navController, 25))
        NavHost.composable("quick_transfer_send", content = NavGraphComposable(AccountScreen, navController, 1))
        NavHost.composable("quick_transfer_send_app/{packageName}", listOf(navArgument("packageName", NavOptionsConfigurator.stringArgActionConfigC)), content = NavRouteContent(navController, 26))
        NavHost.composable("quick_transfer_receive", content = NavGraphComposable(AccountScreen, navController, 2))
        NavHost.composable("quick_transfer_receive_invite/{payload}", listOf(navArgument("payload", NavOptionsConfigurator.stringArgActionConfigD)), content = NavRouteContent(navController, 27))
        NavHost.composable("quick_transfer_progress", content = NavGraphComposable(AccountScreen, navController, 3))
        NavHost.composable("quick_transfer_history", content = NavGraphComposable(AccountScreen, navController, 4))
    }
}
