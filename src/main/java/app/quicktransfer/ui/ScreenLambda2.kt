/*
 * Stores a scene number and four argument slots so that Compose can re-run one of many composables
 * when its scope restarts. Each typed constructor fixes the scene number and writes its parameters
 * into the slots, sometimes out of order. invoke switches on the scene number, casts the slots
 * back to the target's parameter types in that target's order, and passes them along with the
 * composer and the adjusted change flags. For every scene, the constructor and the matching branch
 * must agree on where each argument sits, and nothing checks this before the casts run.
 */
package app.quicktransfer.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.transfer.ConnectionInfo
import app.settings.ui.MyUiState
import app.settings.ui.AboutScreen
import app.settings.ui.complianceCard
import app.settings.ui.localDataCard
import app.settings.ui.statTile
import app.navigation.NavigationCallbacks
import app.navigation.PopBackStackAction
import app.navigation.NavigateToSignature
import app.navigation.AppDetailNavigator
import applist.ui.AppActivityScreen
import applist.ui.AppDetailScreen
import app.applist.ui.filterSortBar
import applist.ui.AppListFilterHandler
import com.dalvovio.feature.applist.ui.AppListViewModel
import com.dalvovio.feature.applist.ui.AppDetailViewModel
import app.inspector.model.AppFilter
import app.inspector.model.ListMode
import signature.ui.SegmentedOptions
import app.rewardads.ScreenActionHandler
import app.deeplink.ui.HistoryRow
import deeplink.DeepLinkHistory
import deviceinfo.ui.CopyEnvironmentInfoAction
import app.deviceinfo.ui.IosScaffold
import app.valvono.screen.DocumentScanResultUiState
import app.valvono.screen.documentScanResultContent
import app.homework.ui.NormeNixItemCallback
import app.homework.ui.learningSearchAndFilter
import app.garviro.ui.GarviRoState
import app.garviro.ui.gridControls
import app.garviro.ui.resultPreviewDialog
import app.garviro.ui.PreviewImageHandler
import app.garviro.ui.ViewAllInGalleryHandler
import app.collage.model.CollageResult
import app.insight.ui.PermissionDashboardScreen
import com.dalvovio.feature.insight.PermissionDashboardViewModel
import app.menu.ui.MenuState
import app.menu.ui.LocalStatusCard
import app.menu.ui.StatusTile
import privacy.gate.ConsentDialogContent
import privacy.gate.legalLinksCard
import privacy.gate.legalRow
import app.qrcode2.QrContentType
import app.qrcode.ui.HistoryPanel
import app.qrcode.ui.PermissionRationaleDialog
import app.qrcode.ui.PrimaryResultActions
import com.dalvovio.feature.settings.update.VersionUpdateViewModel
import kotlin.jvm.internal.Lambda

/**
 * Restart-scope lambda that re-invokes one of several composables with its captured arguments;
 * [sceneId] selects which composable is called.
 */
class ScreenLambda2 : Lambda<Unit>, (Composer, Int) -> Unit {
    /**
     * Selects the branch in invoke. Values 0 to 22 each have their own branch, and any other value
     * falls through to PrimaryResultActions.
     */
    @kotlin.jvm.JvmField
    val sceneId: Int
    /**
     * These are the change flags from the original call. invoke ORs in bit 0 before passing them
     * through updateChangedFlags.
     */
    @kotlin.jvm.JvmField
    val changedFlags: Int
    /**
     * The four slots are untyped and their meaning depends on sceneId. A value whose runtime type
     * does not match the cast in its branch throws ClassCastException when invoke runs.
     */
    @kotlin.jvm.JvmField
    val firstArg: Any?
    @kotlin.jvm.JvmField
    val secondArg: Any?
    @kotlin.jvm.JvmField
    val thirdArg: Any?
    @kotlin.jvm.JvmField
    val fourthArg: Any?

    constructor(uiState: MyUiState, onBack: () -> Unit, onOpenTransfer: () -> Unit, onOpenConvert: () -> Unit, changedFlags: Int) : super(2) {
        // onBack is stored in fourthArg and the two open callbacks in secondArg and thirdArg.
        // Branch 3 reads firstArg, fourthArg, secondArg and thirdArg in that order, so
        // localDataCard gets uiState, onBack, onOpenTransfer and onOpenConvert in their declared
        // order.
        this.sceneId = 3
        this.firstArg = uiState
        this.fourthArg = onBack
        this.secondArg = onOpenTransfer
        this.thirdArg = onOpenConvert
        this.changedFlags = changedFlags
    }

    constructor(uiState: MenuState, openNames: () -> Unit, openRules: () -> Unit, openServiceLogin: () -> Unit, changedFlags: Int) : super(2) {
        // Stored in parameter order; branch 16 hands the slots to LocalStatusCard from first to
        // fourth.
        this.sceneId = 16
        this.firstArg = uiState
        this.secondArg = openNames
        this.thirdArg = openRules
        this.fourthArg = openServiceLogin
        this.changedFlags = changedFlags
    }

    constructor(onSpecialToolsActivity: NavigationCallbacks, homeWorkSheetClick: (Any?) -> Unit, appListScanClicked: (Any?) -> Unit, viewModel: PermissionDashboardViewModel, changedFlags: Int) : super(2) {
        // Stored in parameter order for branch 15, which passes fourthArg to
        // PermissionDashboardScreen as its view model.
        this.sceneId = 15
        this.firstArg = onSpecialToolsActivity
        this.secondArg = homeWorkSheetClick
        this.thirdArg = appListScanClicked
        this.fourthArg = viewModel
        this.changedFlags = changedFlags
    }

    constructor(title: kotlin.String, subtitle: kotlin.String, modifier: Modifier, onClick: () -> Unit, changedFlags: Int) : super(2) {
        // Stored in order for branch 17, which passes the slots unchanged to StatusTile.
        this.sceneId = 17
        this.firstArg = title
        this.secondArg = subtitle
        this.thirdArg = modifier
        this.fourthArg = onClick
        this.changedFlags = changedFlags
    }

    constructor(result: CollageResult, onDismiss: () -> Unit, image: PreviewImageHandler, viewAllInGallery: ViewAllInGalleryHandler, changedFlags: Int) : super(2) {
        // onDismiss is kept in fourthArg. Branch 14 reads it second, so resultPreviewDialog
        // receives result, onDismiss, image and viewAllInGallery.
        this.sceneId = 14
        this.firstArg = result
        this.fourthArg = onDismiss
        this.secondArg = image
        this.thirdArg = viewAllInGallery
        this.changedFlags = changedFlags
    }

    constructor(options: List<*>, selected: Enum<*>, onSelected: (Enum<*>) -> kotlin.Unit, optionLabel: (Enum<*>) -> kotlin.String, changedFlags: Int) : super(2) {
        // selected goes into firstArg and options into secondArg. Branch 8 swaps them back, so
        // SegmentedOptions receives options first.
        this.sceneId = 8
        this.secondArg = options
        this.firstArg = selected
        this.thirdArg = onSelected
        this.fourthArg = optionLabel
        this.changedFlags = changedFlags
    }

    constructor(title: kotlin.String, message: kotlin.String, onDismiss: () -> kotlin.Unit, onConfirm: () -> kotlin.Unit, changedFlags: Int) : super(2) {
        // onConfirm lands in thirdArg and onDismiss in fourthArg. Branch 22 passes fourthArg
        // before thirdArg, which restores the order title, message, onDismiss, onConfirm.
        this.sceneId = 22
        this.firstArg = title
        this.secondArg = message
        this.fourthArg = onDismiss
        this.thirdArg = onConfirm
        this.changedFlags = changedFlags
    }

    constructor(contentType: QrContentType, url: kotlin.String?, onEmailClick: (kotlin.String?, QrContentType) -> kotlin.Unit, copied: (kotlin.String?, QrContentType) -> kotlin.Unit, changedFlags: Int) : super(2) {
        // Scene 23 has no branch of its own and reaches the else branch, which calls
        // PrimaryResultActions with the slots in stored order.
        this.sceneId = 23
        this.firstArg = contentType
        this.secondArg = url
        this.thirdArg = onEmailClick
        this.fourthArg = copied
        this.changedFlags = changedFlags
    }

    constructor(i: kotlin.Any?, j: kotlin.Any?, k: kotlin.Any?, l: kotlin.Any?, changedFlags: Int, sceneId: Int) : super(2) {
        // This general form stores the slots exactly as given with a caller-chosen scene number.
        // The caller must therefore place each argument where that scene's branch in invoke reads
        // it.
        this.sceneId = sceneId
        this.firstArg = i
        this.secondArg = j
        this.thirdArg = k
        this.fourthArg = l
        this.changedFlags = changedFlags
    }

    constructor(items: List<*>, onItemClick: (Long) -> kotlin.Unit, onItemRemove: (Long) -> kotlin.Unit, onClearAll: () -> Unit, changedFlags: Int) : super(2) {
        // onItemClick goes into firstArg and items into secondArg. Branch 21 swaps them back, so
        // HistoryPanel receives the list first.
        this.sceneId = 21
        this.secondArg = items
        this.firstArg = onItemClick
        this.thirdArg = onItemRemove
        this.fourthArg = onClearAll
        this.changedFlags = changedFlags
    }

    constructor(onBack: () -> Unit, onMenuClick: () -> Unit, accountAction: AccountActionLambda, viewModel: VersionUpdateViewModel, changedFlags: Int) : super(2) {
        // Stored in order for branch 1, which calls AboutScreen with the slots from first to
        // fourth.
        this.sceneId = 1
        this.firstArg = onBack
        this.secondArg = onMenuClick
        this.thirdArg = accountAction
        this.fourthArg = viewModel
        this.changedFlags = changedFlags
    }

    constructor(uiState: () -> Unit, onFolderClick: () -> Unit, onSortTopAction: () -> Unit, onSearchChange: () -> Unit, changedFlags: Int, sceneId: Int) : super(2) {
        // For scenes 18 and 19 the slots are rotated: the three later callbacks move up one slot
        // and uiState goes last. Branches 18 and 19 read fourthArg first, so ConsentDialogContent
        // and legalLinksCard still receive uiState, onFolderClick, onSortTopAction and
        // onSearchChange in that order. For any other scene, such as 2, the callbacks are stored
        // in order, and complianceCard reads them from first to fourth.
        this.sceneId = sceneId
        this.firstArg = if (sceneId == 18 || sceneId == 19) {
            onFolderClick
        } else {
            uiState
        }
        this.secondArg = if (sceneId == 18 || sceneId == 19) {
            onSortTopAction
        } else {
            onFolderClick
        }
        this.thirdArg = if (sceneId == 18 || sceneId == 19) {
            onSearchChange
        } else {
            onSortTopAction
        }
        this.fourthArg = if (sceneId == 18 || sceneId == 19) {
            uiState
        } else {
            onSearchChange
        }
        this.changedFlags = changedFlags
    }

    /**
     * Compose calls this with its own composer. The changed argument is ignored, and the flags
     * captured at construction are used instead.
     */
    override operator fun invoke(composer: Composer, changed: Int) {
        when (sceneId) {
            // Setting bit 0 before updateChangedFlags marks the call as forced, so the target
            // composable does not skip on restart. Every branch below passes its flags the same
            // way.
            0 -> sendConnectionCard(firstArg as ConnectionInfo, secondArg as List<*>, thirdArg as TransferSender, fourthArg as () -> Unit, composer, updateChangedFlags(changedFlags or 1))
            1 -> AboutScreen(
                firstArg as () -> kotlin.Unit,
                secondArg as () -> kotlin.Unit,
                thirdArg as AccountActionLambda,
                fourthArg as VersionUpdateViewModel,
                composer,
                updateChangedFlags(changedFlags or 1),
            )
            2 -> complianceCard(firstArg as () -> Unit, secondArg as () -> Unit, thirdArg as () -> Unit, fourthArg as () -> Unit, composer, updateChangedFlags(changedFlags or 1))
            // The slot order here mirrors the constructor that keeps onBack in fourthArg.
            3 -> localDataCard(firstArg as MyUiState, fourthArg as () -> kotlin.Unit, secondArg as () -> kotlin.Unit, thirdArg as () -> kotlin.Unit, composer, updateChangedFlags(changedFlags or 1))
            4 -> statTile(firstArg as String, secondArg as String, thirdArg as Modifier, fourthArg as () -> kotlin.Unit, composer, updateChangedFlags(changedFlags or 1))
            5 -> AppActivityScreen(
                firstArg as NavigationCallbacks,
                secondArg as AppDetailNavigator,
                thirdArg as NavigationCallbacks,
                fourthArg as AppListViewModel,
                composer,
                updateChangedFlags(changedFlags or 1),
            )
            6 -> AppDetailScreen(
                firstArg as String,
                secondArg as PopBackStackAction,
                thirdArg as NavigateToSignature,
                fourthArg as AppDetailViewModel,
                composer,
                updateChangedFlags(changedFlags or 1),
            )
            // Both handler slots are cast to AppListFilterHandler. Swapping them when building
            // this scene would therefore pass the casts and only send each handler to the wrong
            // parameter.
            7 -> filterSortBar(
                firstArg as AppFilter,
                secondArg as ListMode,
                thirdArg as AppListFilterHandler,
                fourthArg as AppListFilterHandler,
                composer,
                updateChangedFlags(changedFlags or 1),
            )
            8 -> SegmentedOptions(secondArg as List<Enum<*>>, firstArg as Enum<*>, thirdArg as (Enum<*>) -> kotlin.Unit, fourthArg as (Enum<*>) -> kotlin.String, composer, updateChangedFlags(changedFlags or 1))
            9 -> HistoryRow(
                firstArg as DeepLinkHistory,
                secondArg as AppNavCallbacks,
                thirdArg as ScreenActionHandler,
                fourthArg as AppNavCallbacks,
                composer,
                updateChangedFlags(changedFlags or 1),
            )
            // fourthArg must hold a ComposableLambda instance from the Compose runtime; a plain
            // Kotlin function fails this cast.
            10 -> IosScaffold(
                firstArg as NavigationCallbacks,
                secondArg as CopyEnvironmentInfoAction,
                thirdArg as SnackbarHostState,
                fourthArg as ComposableLambda,
                composer,
                updateChangedFlags(changedFlags or 1),
            )
            11 -> documentScanResultContent(
                firstArg as DocumentScanResultUiState,
                secondArg as Modifier,
                thirdArg as AppNavCallbacks,
                fourthArg as AppNavCallbacks,
                composer,
                updateChangedFlags(changedFlags or 1),
            )
            12 -> learningSearchAndFilter(firstArg as String, secondArg as (AppNavCallbacks) -> kotlin.String, thirdArg as NormeNixItemCallback, fourthArg as (AppNavCallbacks) -> kotlin.Unit, composer, updateChangedFlags(changedFlags or 1))
            13 -> gridControls(firstArg as GarviRoState, secondArg as List<*>, thirdArg as AppNavCallbacks, fourthArg as AppNavCallbacks, composer, updateChangedFlags(changedFlags or 1))
            14 -> resultPreviewDialog(firstArg as CollageResult, fourthArg as () -> kotlin.Unit, secondArg as PreviewImageHandler, thirdArg as ViewAllInGalleryHandler, composer, updateChangedFlags(changedFlags or 1))
            15 -> PermissionDashboardScreen(
                firstArg as NavigationCallbacks,
                secondArg as (AppNavCallbacks) -> kotlin.Unit,
                thirdArg as (AppNavCallbacks) -> kotlin.Unit,
                fourthArg as PermissionDashboardViewModel,
                composer,
                updateChangedFlags(changedFlags or 1),
            )
            16 -> LocalStatusCard(firstArg as MenuState, secondArg as () -> kotlin.Unit, thirdArg as () -> kotlin.Unit, fourthArg as () -> kotlin.Unit, composer, updateChangedFlags(changedFlags or 1))
            // This uses the same slot layout as branch 4 but calls StatusTile instead of statTile.
            17 -> StatusTile(firstArg as String, secondArg as String, thirdArg as Modifier, fourthArg as () -> kotlin.Unit, composer, updateChangedFlags(changedFlags or 1))
            18 -> ConsentDialogContent(fourthArg as () -> Unit, firstArg as () -> Unit, secondArg as () -> Unit, thirdArg as () -> Unit, composer, updateChangedFlags(changedFlags or 1))
            19 -> legalLinksCard(fourthArg as () -> kotlin.Unit, firstArg as () -> kotlin.Unit, secondArg as () -> kotlin.Unit, thirdArg as () -> kotlin.Unit, composer, updateChangedFlags(changedFlags or 1))
            // Among the constructors here, only the general one can put an ImageVector into
            // firstArg with scene number 20.
            20 -> legalRow(firstArg as ImageVector, secondArg as kotlin.String, thirdArg as kotlin.String, fourthArg as () -> kotlin.Unit, composer, updateChangedFlags(changedFlags or 1))
            21 -> HistoryPanel(secondArg as List<*>, firstArg as (Long) -> kotlin.Unit, thirdArg as (Long) -> kotlin.Unit, fourthArg as () -> Unit, composer, updateChangedFlags(changedFlags or 1))
            22 -> PermissionRationaleDialog(firstArg as String, secondArg as String, fourthArg as () -> kotlin.Unit, thirdArg as () -> kotlin.Unit, composer, updateChangedFlags(changedFlags or 1))
            else -> PrimaryResultActions(firstArg as QrContentType, secondArg as kotlin.String?, thirdArg as (kotlin.String?, QrContentType) -> kotlin.Unit, fourthArg as (kotlin.String?, QrContentType) -> kotlin.Unit, composer, updateChangedFlags(changedFlags or 1))
        }
    }
}
