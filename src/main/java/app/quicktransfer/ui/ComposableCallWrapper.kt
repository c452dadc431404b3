/*
 * Defers a call to one of many composables by storing its three arguments untyped and picking the
 * target with an integer kind. Callers build an instance in one of two ways: the primary
 * constructor with an explicit kind, or a secondary constructor that fixes the kind for one typed
 * argument list. They later call invoke() from composition. invoke() casts each stored slot back
 * to the parameter types of the chosen composable and passes the slots in order, so the kind and
 * the three values must agree or a cast throws during composition.
 */
package app.quicktransfer.ui

import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.transfer.TransferOffer
import app.settings.share.ActionBar
import app.settings.share.ShareAppUiState
import app.settings.ui.IntroCard
import app.coroutine.versionUpdateDialog
import app.homework.printer.PrintEventHandler
import app.homework.printer.DiagnosticsLambda
import app.imagegrid.ui.ImageGridUiState
import app.homework.ui.EditorActions
import app.navigation.NavigationCallbacks
import app.navigation.ScanArchiveDetailNavigatorAlt
import app.navigation.AppDetailNavigator
import app.homework.printer.PrintHistoryEntry
import app.homework.ui.LearningDocumentReader
import app.homework.ui.cloudUploadTasksCard
import app.homework.ui.learningSectionHeader
import app.imagegrid.ui.GridCropCanvas
import app.normenix.ui.ErrorState
import app.valvono.screen.DocumentScanArchiveScreen
import app.valvono.screen.RecentScansCard
import applist.ui.ApkArchiveItem
import applist.ui.ExtractedApk
import signature.ui.SignatureTopBar
import app.menu.ui.ToolItem
import app.menu.ui.ToolGridItem
import app.inspector.model.AppInfo
import app.convert.ActionCallback
import app.dispatch.LambdaDispatcher
import app.rewardads.ScreenActionHandler
import signature.ui.SignatureLoadAction
import applist.ui.AppActivityReport
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveViewModel
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import com.dalvovio.feature.settings.update.model.UpdateDialogState
import java.io.File

/**
 * Holds no other state. first, second and third go unchanged to the first, second and third
 * parameters, and kind selects the branch in invoke(). Values 0 to 28 are mapped explicitly, and
 * every other value, negatives included, falls to the else branch.
 */
internal class ComposableCallWrapper(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) {
    /**
     * The typed constructors let the compiler check argument types for kinds 9, 12, 14, 16 and 18,
     * which the primary constructor accepts only as Any?. This one pairs AppInfo, String and a
     * callback with kind 9, ActivityAppRow.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(first: AppInfo, second: String, third: () -> Unit) : this(first as Any?, second as Any?, third as Any?, 9)

    /**
     * Kind 12 routes to DetailContent with the same AppInfo first argument as kind 9, but with two
     * callbacks.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(first: AppInfo, second: () -> Unit, third: () -> Unit) : this(first as Any?, second as Any?, third as Any?, 12)

    @Suppress("UNCHECKED_CAST")
    constructor(first: String, second: () -> Unit, third: SignatureLoadAction) : this(first as Any?, second as Any?, third as Any?, 14)

    /**
     * Kind 16 calls the iosScaffold in app.deeplink.ui, which takes a plain callback first. The
     * else branch calls the one in app.navigation, which takes NavigationCallbacks first.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(first: () -> Unit, second: SnackbarHostState, third: ComposableLambda) : this(first as Any?, second as Any?, third as Any?, 16)

    /**
     * Kind 18 routes to RecentScansCard. The list's element type is erased at run time, so only
     * this constructor checks it.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(first: List<ToolFunctionItem>, second: () -> Unit, third: (ToolFunctionItem) -> Unit) : this(first as Any?, second as Any?, third as Any?, 18)

    // 按 kind 分派到对应的 Composable，参数按构造时的顺序传入
    @Composable
    fun invoke() {
        // For example, kind 3 with ("OK", onClick, Modifier) calls textButton("OK", onClick,
        // Modifier). The same values with kind 5 fail at the second cast, because a lambda is not
        // a String.
        when (kind) {
            // Generic casts such as List<NavTab> check only the raw type; a wrong type argument
            // passes here and fails later where the value is used.
            0 -> IncomingTransferDialog(first as TransferOffer, second as ActionState, third as ActionState)
            1 -> CompletedContent(first as QuickTransferViewModel, second as LambdaDispatcher, third as () -> Unit)
            2 -> DeviceDiscoveryContent(first as QuickTransferUiState, second as AppNavCallbacks, third as ActionState)
            3 -> textButton(first as String, second as () -> Unit, third as Modifier)
            4 -> ActionBar(first as ShareAppUiState, second as ActionState, third as ActionState)
            5 -> IntroCard(first as String, second as String, third as String)
            6 -> versionUpdateDialog(first as UpdateDialogState, second as ActionState, third as LambdaDispatcher)
            7 -> ApkArchiveItem(first as ExtractedApk, second as () -> Unit, third as () -> Unit)
            8 -> DeleteArchiveConfirmDialog(first as ExtractedApk, second as () -> Unit, third as PrintUiState)
            9 -> ActivityAppRow(first as AppInfo, second as String, third as () -> Unit)
            10 -> ActivityContent(first as AppActivityReport, second as AppDetailNavigator, third as Modifier)
            11 -> ActivitySection(first as String, second as String, third as ImageVector)
            12 -> DetailContent(first as AppInfo, second as () -> Unit, third as () -> Unit)
            13 -> appListError(first as String, second as ActionState, third as Modifier)
            14 -> SignatureTopBar(first as String, second as () -> Unit, third as SignatureLoadAction)
            15 -> BottomTabBar(first as List<NavTab>, second as String, third as NavTabCallback)
            16 -> app.deeplink.ui.iosScaffold(first as () -> Unit, second as SnackbarHostState, third as ComposableLambda)
            17 -> DocumentScanArchiveScreen(first as NavigationCallbacks, second as ScanArchiveDetailNavigatorAlt, third as DocumentScanArchiveViewModel)
            18 -> RecentScansCard(first as List<ToolFunctionItem>, second as () -> Unit, third as (ToolFunctionItem) -> Unit)
            19 -> ErrorState(first as String, second as ActionState, third as Modifier)
            20 -> KnownPrintersSection(first as List<CloudUploadConfig>, second as PrintEventHandler, third as (PrintEventHandler) -> Unit)
            21 -> ManualPrinterSection(first as String, second as (String) -> Unit, third as DiagnosticsLambda)
            22 -> PrintHistoryDialog(first as List<PrintHistoryEntry>, second as ActionState, third as () -> Unit)
            23 -> RenamePrinterDialog(first as String, second as ScreenActionHandler, third as () -> Unit)
            24 -> cloudUploadTasksCard(first as List<ValvoNoResultItem>, second as AppNavCallbacks, third as AppNavCallbacks)
            // Modifier.Companion is the single Modifier object, so this cast passes only for the
            // bare Modifier. A chained value such as Modifier.padding(...) throws here.
            25 -> learningSectionHeader(first as String, second as String, third as Modifier.Companion)
            26 -> LearningDocumentReader(first as File, second as String, third as Modifier)
            27 -> GridCropCanvas(first as ImageGridUiState, second as EditorActions, third as Modifier)
            28 -> ToolGridItem(first as ToolItem, second as Modifier, third as () -> Unit)
            else -> app.navigation.iosScaffold(first as NavigationCallbacks, second as SnackbarHostState, third as ComposableLambda)
        }
    }
}
