/*
 * Maps an integer kind to one composable and calls it with target cast to the type that composable
 * takes. Callers build an instance with a matching kind and target, then invoke it inside
 * composition. The kind fixes which screen, row or card is drawn, and the target becomes that
 * composable's only argument.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.Composable
import app.transfer.DeviceInfo
import app.transfer.TransferFile
import app.settings.ui.LegalScreens
import app.settings.ui.PermissionBrief
import com.dalvovio.feature.settings.update.DialogTextContent
import com.dalvovio.feature.settings.update.VersionUpdateDialogHost
import com.dalvovio.feature.settings.update.model.UpdateDialogState
import com.dalvovio.feature.settings.update.VersionUpdateViewModel
import app.navigation.NavigationCallbacks
import applist.ui.ApkArchiveScreen
import applist.ui.ActivityOverview
import applist.ui.AppActivityReport
import applist.ui.AppIdentity
import app.inspector.model.AppInfo
import app.inspector.model.SignatureInfo
import signature.ui.SignatureMetrics
import deviceinfo.model.AbiMode
import deviceinfo.model.DeviceInfo as DeviceSummary
import deviceinfo.ui.ArchitectureBadge
import deviceinfo.ui.CopyButton
import deviceinfo.ui.SummaryCard
import session.WatermarkRecord
import app.valvono.screen.SavedPreviewCard
import model.AppInfo as RemoteApp
import app.normenix.ui.AppRemoteIcon
import com.dalvovio.feature.homework.cloud.CloudItem
import app.homework.ui.LearningStatusPill
import permission.model.PermissionStatus
import app.insight.ui.PermissionStatusRow
import app.inspector.model.ActivityInfo2
import monitor.ui.HistoryItem
import app.network.diagnosis.DiagnosisOptions
import ralretor.ui.WifiSignalCard
import app.pdftools.ui.PdfOutputMeta
import java.io.File
import privacy.gate.ConsentState
import privacy.gate.gateHeader
import app.qrcode.ui.WifiSummary
import app.qrcode2.WifiQrPayload

// Renders one of several composables, chosen by kind, for the given target
class ComposableDispatcher(
    val kind: Int,
    val flags: Int,
    val target: Any?
) {
    @Composable
    operator fun invoke() {
        // Each branch casts target without a type check first, so a null target or one of another
        // type fails with an exception during composition. For example, kind 3 with an
        // UpdateDialogState draws DialogTextContent, while kind 3 with a File throws.
        when (this.kind) {
            0 -> FoundSenderSummary(this.target as DeviceInfo)
            1 -> SelectedFileItem(this.target as TransferFile)
            2 -> LegalScreens.permissionBriefRow(this.target as PermissionBrief)
            3 -> DialogTextContent(this.target as UpdateDialogState)
            4 -> VersionUpdateDialogHost(this.target as VersionUpdateViewModel)
            5 -> ApkArchiveScreen(this.target as NavigationCallbacks)
            6 -> ActivityOverview(this.target as AppActivityReport)
            7 -> AppIdentity(this.target as AppInfo)
            8 -> SignatureMetrics(this.target as SignatureInfo)
            9 -> ArchitectureBadge(this.target as AbiMode)
            // Generic function types are erased at runtime, so this cast only checks that target
            // is a zero-argument function. A lambda returning some other type still passes the
            // cast.
            10 -> CopyButton(this.target as () -> Unit)
            11 -> SummaryCard(this.target as DeviceSummary)
            12 -> SavedPreviewCard(this.target as WatermarkRecord)
            13 -> AppRemoteIcon(this.target as RemoteApp)
            14 -> LearningStatusPill(this.target as CloudItem)
            15 -> PermissionStatusRow(this.target as PermissionStatus)
            16 -> HistoryItem(this.target as ActivityInfo2)
            17 -> WifiSignalCard(this.target as DiagnosisOptions)
            18 -> PdfOutputMeta(this.target as File)
            // The else branch that follows catches 20 and every other value, including negatives,
            // and treats target as a WifiQrPayload.
            19 -> gateHeader(this.target as ConsentState)
            else -> WifiSummary(this.target as WifiQrPayload)
        }
    }
}
