/*
 * Lets one class stand in for many different composables as a zero-argument composable function.
 * Each constructor either fixes the integer kind or takes it from the caller. It also places its
 * two arguments into target and payload in the order that the matching branch of invoke reads
 * them. Calling invoke switches on kind, casts both stored values to the types that branch expects
 * and calls that composable with them. Nothing in the class changes the stored values after
 * construction.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.common.SelectionState
import app.normenix.ui.AppDownloadScreen
import app.homework.printer.NetworkPrinter
import app.homework.printer.PrintProgressBlock
import app.homework.printer.PrinterRow
import app.navigation.NavigationCallbacks
import app.navigation.PopBackStackAction
import app.settings.share.PosterPreviewStage
import app.settings.share.PosterStage
import app.settings.share.ShareAppScreen
import app.settings.ui.CacheManagementScreen
import app.settings.ui.InfoListCard
import app.transfer.TransferFile
import app.valvono.screen.ArchiveDetailScreen
import app.valvono.screen.ArchiveRow
import app.valvono.screen.ResultEditorScreen
import applist.ui.AppChipBubble
import applist.ui.AppControlBubble
import applist.ui.AppFieldSurface
import applist.ui.AppListItem
import applist.ui.AppPermissionNotice
import applist.ui.AppScaffoldWindow
import applist.ui.AppSearchLabel
import applist.ui.AppSheetLayer
import applist.ui.AppSummary
import applist.ui.AppSurfaceScreen
import applist.ui.AppTabIcon
import applist.ui.AppUiFragment
import account.ui.AppAccountScreen
import deviceinfo.ui.AppSpecScreen
import app.deeplink.ui.AppRouteTesterScreen
import signature.ui.SignatureErrorState
import signature.ui.SignatureLoadAction
import app.valvono.model.PendingFile
import com.dalvovio.feature.applist.ui.AppListViewModel
import com.dalvovio.feature.auth.ui.AccountViewModel
import com.dalvovio.feature.deeplink.ui.DeepLinkTesterViewModel
import com.dalvovio.feature.deviceinfo.ui.DeviceInfoViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveDetailViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel
import com.dalvovio.feature.normenix.ui.NormeNixViewModel
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import com.dalvovio.feature.settings.share.ShareAppViewModel
import com.dalvovio.feature.settings.ui.CacheManagementViewModel

// Restart callback shared by several composables: [kind] selects the composable that is
// invoked again with the captured [target] and [payload] arguments.
class ComposableLambdaWrapper(val changed: Int, val target: Any, val kind: Int, val payload: Any) : @Composable () -> Unit {

    /**
     * The file goes into target and the click handler into payload under kind 24, so invoke
     * renders ArchiveRow(file, onClick).
     */
    constructor(file: PendingFile, onClick: () -> Unit, changed: Int) : this(changed, file, 24, onClick)

    /**
     * The caller supplies kind here. The branches that read a QuickTransferViewModel from payload
     * are 1, 3 and 4. Kind 4 casts the back callback to a plain function, while 1 and 3 cast it to
     * PopBackStackAction.
     */
    constructor(viewModel: QuickTransferViewModel, onBack: () -> Unit, changed: Int, kind: Int) : this(changed, onBack, kind, viewModel)

    /**
     * The callback goes into target and the view model into payload, which is the order the kind
     * 22 branch passes to AppRouteTesterScreen.
     */
    constructor(onBack: () -> Unit, viewModel: DeepLinkTesterViewModel, changed: Int) : this(changed, onBack, 22, viewModel)

    /**
     * Kind 27 is fixed here, so invoke calls AppDownloadScreen with the callback first and the
     * NormeNixViewModel second.
     */
    constructor(onBack: () -> Unit, viewModel: NormeNixViewModel, changed: Int) : this(changed, onBack, 27, viewModel)

    /**
     * Kind 7 is fixed here, so invoke calls ShareAppScreen(onBack, viewModel).
     */
    constructor(onBack: () -> Unit, viewModel: ShareAppViewModel, changed: Int) : this(changed, onBack, 7, viewModel)

    /**
     * Both callbacks keep their order: first becomes target and second becomes payload, and branch
     * 11 passes them to AppTabIcon in that same order.
     */
    constructor(first: () -> Unit, second: () -> Unit, changed: Int) : this(changed, first, 11, second)

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        // There is no error branch, so any kind not matched here, including negatives and values
        // above 28, renders PrinterRow.
        when (kind) { 5 -> TransferRadarCanvas(target as List<Nothing>, payload as ItemActions)
            // For kinds 4, 3 and 1, parameter order differs from field order: the view model comes
            // from payload and is passed first, and the callback from target is passed second.
            4 -> TransferProgressContent(payload as QuickTransferViewModel, target as () -> Unit)
            3 -> TransferProgressScreen(payload as QuickTransferViewModel, target as PopBackStackAction)
            // Kind 2 expects a String in target. A cast to a concrete type like this throws
            // ClassCastException if the stored value has any other type.
            2 -> FailedContent(target as String, payload as PopBackStackAction)
            1 -> TransferHistoryScreen(payload as QuickTransferViewModel, target as PopBackStackAction)
            0 -> TransferFileRow(target as TransferFile, payload as QuickTransferViewModel)
            6 -> PosterPreviewStage(target as PosterStage, payload as Modifier)
            // Casting to List<Nothing> only checks at runtime that the value is a List. The
            // element types are not verified at this point.
            9 -> InfoListCard(target as String, payload as List<Nothing>)
            8 -> CacheManagementScreen(target as NavigationCallbacks, payload as CacheManagementViewModel)
            7 -> ShareAppScreen(target as () -> Unit, payload as ShareAppViewModel)
            10 -> AppUiFragment(target as String, payload as (Any?) -> Unit)
            11 -> AppTabIcon(target as () -> Unit, payload as () -> Unit)
            12 -> AppSearchLabel(target as String, payload as AppListItem)
            13 -> AppControlBubble(target as String, payload as PopBackStackAction)
            // The kind 14 branch needs a list in target and a SelectionState in payload.
            14 -> AppScaffoldWindow(target as List<Nothing>, payload as SelectionState)
            15 -> AppChipBubble(target as AppSummary, payload as AppSummary)
            16 -> AppFieldSurface(target as String, payload as ItemActions)
            // Kind 17 expects the NoticeStyle in target and the Modifier in payload. This is the
            // reverse of kind 28, where NoticeStyle is read from payload.
            17 -> AppPermissionNotice(target as NoticeStyle, payload as Modifier)
            18 -> AppSheetLayer(target as String, payload as ItemActions)
            19 -> AppSurfaceScreen(target as NavigationCallbacks, payload as AppListViewModel)
            20 -> AppAccountScreen(target as NavigationCallbacks, payload as AccountViewModel)
            21 -> SignatureErrorState(target as String, payload as SignatureLoadAction)
            22 -> AppRouteTesterScreen(target as () -> Unit, payload as DeepLinkTesterViewModel)
            23 -> AppSpecScreen(target as NavigationCallbacks, payload as DeviceInfoViewModel)
            24 -> ArchiveRow(target as PendingFile, payload as () -> Unit)
            25 -> ArchiveDetailScreen(target as NavigationCallbacks, payload as DocumentScanArchiveDetailViewModel)
            26 -> ResultEditorScreen(target as NavigationCallbacks, payload as DocumentScanResultViewModel)
            27 -> AppDownloadScreen(target as () -> Unit, payload as NormeNixViewModel)
            // The highest explicit kind is 28. Kinds 0 through 28 each have exactly one branch, so
            // the order of the branches does not change which one runs.
            28 -> PrintProgressBlock(target as String, payload as NoticeStyle)
            else -> PrinterRow(target as NetworkPrinter, payload as () -> Unit)
        }
    }
}
