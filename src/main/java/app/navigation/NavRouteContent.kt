package app.navigation

import app.settings.ui.SettingsScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.deeplink.ui.DeepLinkTesterScreen
import app.garviro.ui.GarviRoScreen
import app.homework.ui.CloudHomeworkDetailScreen
import app.imagegrid.ui.ImageGridScreen
import app.insight.ui.PermissionAppListScreen
import app.insight.ui.PermissionDashboardScreen
import app.normenix.ui.NormeNixScreen
import app.qrcode.ui.QrCodeScreen
import app.qrcode2.ImageMode
import app.quicktransfer.ui.QuickTransferHomeScreen
import app.quicktransfer.ui.TransferReceiveScreen
import app.quicktransfer.ui.TransferSendScreen
import app.settings.share.ShareAppScreen
import app.settings.ui.CacheManagementScreen
import app.settings.ui.FeedbackScreen
import app.settings.ui.PermissionGuideScreen
import app.valvono.screen.DocumentScanArchiveDetailScreen
import app.valvono.screen.DocumentScanArchiveScreen
import app.valvono.screen.DocumentScanHomeScreen
import app.valvono.screen.DocumentScanResultScreen
import account.ui.AccountScreen
import applist.ui.ApkArchiveScreen
import applist.ui.AppListScreen
import applist.ui.ShareInstalledAppsScreen
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import deviceinfo.ui.DeviceInfoScreen
import monitor.ui.MonitorScreen
import ralretor.ui.RalreTorScreen
import signature.ui.SignatureScreen

/**
 * The content of most routes of [AppNavGraph]: [kind] picks the screen (the graph passes each kind
 * once, with its route), and route arguments are read from the back stack entry.
 */
class NavRouteContent(
  private val navController: NavHostController,
  private val kind: Int,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
  @Composable
  override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    val args = entry.arguments
    val back = PopBackStackAction(navController, 1)
    when (kind) {
      0 -> SignatureScreen(packageName = args?.getString("packageName") ?: "", onBack = back)
      1 -> GarviRoScreen(NavigationCallbacks(navController, 1))
      2 -> ImageGridScreen(NavigationCallbacks(navController, 2))
      3 -> AppListScreen(onAppClick = OpenAppDetail(navController), openFilters = { navController.navigate("app_activity") })
      4 -> CloudHomeworkDetailScreen(NavigationCallbacks(navController, 4))
      5 -> QrCodeScreen(onBack = back, mode = ImageMode.Decode, canScan = true)
      6 -> QrCodeScreen(onBack = back, mode = ImageMode.Generate)
      7 -> DeepLinkTesterScreen(onBack = back)
      8 -> NormeNixScreen(onBack = back)
      9 -> DeviceInfoScreen(onNavigateBack = back)
      10 -> RalreTorScreen(NavigationCallbacks(navController, 10))
      11 -> DocumentScanHomeScreen(
        onBack = back,
        onOpenResult = DocumentScanResultNavigator(navController),
        onOpenArchive = DocumentScanArchiveNavigator(navController),
        onOpenArchiveDetail = ScanArchiveDetailNavigator(navController),
      )
      12 -> DocumentScanResultScreen(onBack = back)
      13 -> DocumentScanArchiveScreen(onBack = back, onOpenRecord = ScanArchiveDetailNavigator(navController))
      14 -> DocumentScanArchiveDetailScreen(onBack = back)
      15 -> MonitorScreen(NavigationCallbacks(navController, 15))
      16 -> AccountScreen(NavigationCallbacks(navController, 16))
      17 -> CacheManagementScreen(NavigationCallbacks(navController, 17), hiltViewModel())
      18 -> ShareAppScreen(onBack = back)
      19 -> SettingsScreen(onBack = back)
      20 -> ApkArchiveScreen(onBack = back)
      21 -> ShareInstalledAppsScreen(onBack = back)
      22 -> PermissionGuideScreen(onBack = back)
      23 -> PermissionDashboardScreen(onBack = back, onCategoryClick = NavigateToPermissionAppList(navController), onAppClick = OpenAppDetail(navController))
      24 -> FeedbackScreen(onBack = back)
      25 -> QuickTransferHomeScreen(
        hiltViewModel(),
        back,
        NavigateToQuickTransferSend(navController),
        NavigateToQuickTransferReceive(navController),
        NavigateToQuickTransferHistory(navController),
      )
      // App-share mode of the send screen: the package to send is its initial action.
      26 -> TransferSendScreen(quickTransferViewModel(entry), back, args?.getString("packageName"))
      27 -> TransferReceiveScreen(quickTransferViewModel(entry), back, invite = args?.getString("payload"))
      else -> PermissionAppListScreen(filter = args?.getString("categoryKey") ?: "", onBack = back)
    }
  }

  /** The quick-transfer view model of the "quick_transfer" entry when it is on the stack. */
  @Composable
  private fun quickTransferViewModel(entry: NavBackStackEntry): QuickTransferViewModel {
    val parent = remember(entry) { runCatching { navController.getBackStackEntry("quick_transfer") }.getOrNull() }
    return if (parent != null) hiltViewModel(parent) else hiltViewModel()
  }
}
