/*
 * Routes one-argument UI callbacks to view-model actions across several features. It picks the
 * action by the integer kind fixed at construction, then casts the held receiver and the argument
 * to the types that branch expects. Most branches read the receiver's current state flow value,
 * build a changed copy and write it back, sometimes cancelling a stored job before launching a
 * replacement in viewModelScope. The quick-transfer branches act only when there is no pending
 * offer and the stage is not Connecting, so removing files or choosing a target is ignored during
 * a connection attempt. Any kind not listed falls through to QR code mode selection, and every
 * branch except the category lookup returns Unit.
 */
package app.quicktransfer.ui

import android.app.Application
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import network.ConfigDigest
import app.account.store.CloudItemFailureMarker
import app.device.DeviceNameProvider
import app.dispatch.ActivityListBuilder
import app.valvono.screen.delayedReloadCoroutine
import app.valvono.screen.reloadCoroutine
import model.AppInfo as DownloadAppInfo
import app.garviro.ui.CollageModeSelectedTracker
import app.garviro.ui.GridSpacingSelectedTracker
import app.garviro.ui.GarviRoStateUpdate
import app.garviro.ui.SaveCollageCoroutine
import app.collage.model.CollageExportMessage as CollageExportIdle
import app.collage.model.CollageLayout
import app.collage.model.CollageMode
import app.collage.model.GridSpacing
import app.imagegrid.ui.projectLoadAction
import app.imagegrid.ui.reloadDraftPreview
import app.imagegrid.model.DraftEntry
import app.imagegrid.model.ExportMode
import app.imagegrid.model.ExportSpec
import app.inspector.model.AppCategory
import app.homework.printer.NetworkPrinter
import app.qrcode2.ImageMode
import app.quicktransfer.AnalyticsTracker
import app.transfer.ConnectionState
import app.transfer.Connecting
import app.transfer.DeviceInfo
import app.transfer.OfferPurpose
import app.transfer.PeerIdentity
import app.transfer.Searching
import app.transfer.TargetSelected
import app.transfer.TransferOffer
import app.transfer.WaitingAcceptance
import com.dalvovio.feature.applist.ui.AppListViewModel
import com.dalvovio.feature.deeplink.ui.DeepLinkTesterViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel
import com.dalvovio.feature.normenix.ui.NormeNixViewModel
import com.dalvovio.feature.homework.print.LearningPrintViewModel
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel
import com.dalvovio.feature.pdftools.PdfToolsViewModel
import com.dalvovio.feature.qrcode.QrCodeViewModel
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import deeplink.DeepLinkForm
import deeplink.DeepLinkHistory
import app.deeplink.ui.deleteRecordCoroutine
import java.util.UUID
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Bound one-argument function reference; [kind] selects which receiver action is invoked.
class CallbackDispatcher(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    /**
     * Each branch casts o1 and receiver to its own types, so a receiver or argument that does not
     * match the kind throws ClassCastException; kind and the bound receiver must be paired
     * correctly when the dispatcher is built.
     */
    override fun invoke(o1: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 removes one selected file by id and recomputes everything that depends on
                // the file list.
                val fileId = o1 as String
                val vm = receiver as QuickTransferViewModel
                val stateFlow = vm._uiState
                val state = stateFlow.value
                // While an offer is pending or the stage is Connecting, removal is skipped
                // entirely and state stays untouched.
                if (state.pendingOffer == null && state.stage !is Connecting) {
                    // Deletes the local copy of the matching file before filtering, and only when
                    // it has a localUri; an unknown fileId deletes nothing and leaves the list as
                    // it was.
                    state.selectedFiles.firstOrNull { it.fileId == fileId }?.localUri?.let { vm.deleteSelectedFile(it) }
                    val updated = state.selectedFiles.filter { it.fileId != fileId }
                    val socket = vm.connectionSocket
                    // The connection counts as usable only when the state is CONNECTED and the
                    // socket is non-null, open and connected.
                    val contextExists = state.connectionState == ConnectionState.CONNECTED &&
                        socket != null && !socket.isClosed && socket.isConnected
                    // The target is dropped only when no files remain and the connection is not
                    // usable; for example, removing the last file while disconnected clears the
                    // target, which leads to Searching(0, ...).
                    val target = if (updated.isEmpty() && !contextExists) null else state.selectedTarget
                    // The total is summed over the remaining files, so it is 0 for an empty list
                    // and no warning is produced.
                    val totalSize = updated.sumOf { it.fileSize }
                    // Warn once the remaining files exceed 2 GiB.
                    val sizeWarning = totalSize.takeIf { it > 2147483648L }?.let {
                        "文件总大小 ${QuickTransferViewModel.formatSize(it)}，传输可能需要较长时间，建议保持 App 在前台"
                    }
                    // Any kept target gives TargetSelected with the new file count; otherwise the
                    // stage is Searching with the remaining count and the devices found so far.
                    val stage = if (target != null) {
                        TargetSelected(updated.size, target)
                    } else if (updated.isEmpty()) {
                        Searching(0, state.discoveredDevices)
                    } else {
                        Searching(updated.size, state.discoveredDevices)
                    }
                    // A single copy replaces the state, writing the new list, size, warning and
                    // target together and forcing pendingOffer to null.
                    stateFlow.value = state.copy(
                        selectedFiles = updated,
                        selectedFilesTotalSize = totalSize,
                        sizeWarning = sizeWarning,
                        selectedTarget = target,
                        pendingOffer = null,
                        stage = stage
                    )
                }
            }
            1 -> {
                // Kind 1 selects a peer device and, if the session is ready, builds a connect
                // offer and starts the jobs that deliver and advertise it.
                val target = o1 as DeviceInfo
                val vm = receiver as QuickTransferViewModel
                val state = vm.uiState.value
                if (state.pendingOffer == null && state.stage !is Connecting) {
                    // Peers reporting a protocol version below 6 get only an error message and no
                    // other change; version 6 or higher proceeds.
                    if (target.protocolVersion < 6) {
                        vm._uiState.value = state.copy(errorMessage = "对方版本过低，请更新方舟工具箱")
                    } else {
                        // The target and TargetSelected stage are written before the session
                        // checks below, so a later precondition failure still leaves this target
                        // selected.
                        vm._uiState.value = state.copy(
                            errorMessage = null,
                            selectedTarget = target,
                            pendingOffer = null,
                            stage = TargetSelected(state.selectedFiles.size, target)
                        )
                        // Hands the peer's certificate fingerprint to the transfer engine; it is
                        // null when the device advertised none.
                        vm.transferEngine.peerCertificateFingerprint = target.certificateFingerprint
                        // Analytics receives the protocol version and two presence flags, not the
                        // address or fingerprint values themselves.
                        AnalyticsTracker.track(
                            "target_selected",
                            Pair("protocol", target.protocolVersion),
                            Pair("hasEndpoint", target.ipAddress != null),
                            Pair("hasCertificate", target.certificateFingerprint != null)
                        )
                        // Re-reads the state so each error copy below builds on the TargetSelected
                        // state just written.
                        val current = vm.uiState.value
                        val connect = vm.connectInfo
                        // Three preconditions are checked in order (connect info, LAN IP, pending
                        // session id), and the first one missing sets its own error message and
                        // stops.
                        if (connect == null) {
                            vm._uiState.value = current.copy(errorMessage = "发送会话未准备好，请重新进入快传")
                        } else {
                            val senderIp = connect.lanIp
                            if (senderIp == null) {
                                vm._uiState.value = current.copy(errorMessage = "当前未连接可用的 WiFi")
                            } else {
                                // The value from pendingSessionId goes into the offer just after
                                // the capabilities digest, ahead of the engine's own certificate
                                // fingerprint.
                                val senderCertificateFingerprint = vm.pendingSessionId
                                if (senderCertificateFingerprint == null) {
                                    vm._uiState.value = current.copy(errorMessage = "安全会话未准备好，请重新进入快传")
                                } else {
                                    // Each selection makes a fresh random offer id, which the
                                    // WaitingAcceptance stage also carries.
                                    val offerId = UUID.randomUUID().toString()
                                    // A device id is kept in the private quick_transfer_identity
                                    // preferences. The first call generates a UUID and saves it
                                    // asynchronously with apply, and later calls reuse the stored
                                    // value.
                                    val preferences = vm.getApplication<Application>()
                                        .getSharedPreferences("quick_transfer_identity", 0)
                                    val deviceId = preferences.getString("device_id", null)
                                        ?: UUID.randomUUID().toString().also { generated ->
                                            preferences.edit().putString("device_id", generated).apply()
                                        }
                                    val deviceName = DeviceNameProvider.currentName()
                                    // Manufacturer is capped at 40 characters and model at 80; a
                                    // null or blank model falls back to a placeholder label.
                                    val manufacturer = (Build.MANUFACTURER ?: "").take(40)
                                    val model = (Build.MODEL?.takeUnless { it.isBlank() } ?: "未知型号").take(80)
                                    val identity = PeerIdentity(deviceId, deviceName, manufacturer, model)
                                    val engine = vm.transferEngine
                                    // Port 18888 is used when the engine has no listen port yet.
                                    val listenPort = engine.listenPort ?: 18888
                                    // The capabilities digest is computed over an empty list.
                                    val capabilities = ConfigDigest.computeDigest(emptyList())
                                    val localFingerprint = engine.certificateFingerprint
                                    // The two zero values, the fixed label and the CONNECT_SESSION
                                    // purpose make up this session-setup offer; elapsedRealtime is
                                    // a monotonic clock reading, not wall-clock time.
                                    val offer = TransferOffer(
                                        offerId,
                                        connect.sessionId,
                                        identity,
                                        senderIp,
                                        listenPort,
                                        0,
                                        0L,
                                        "建立快传连接",
                                        capabilities,
                                        senderCertificateFingerprint,
                                        localFingerprint,
                                        SystemClock.elapsedRealtime(),
                                        OfferPurpose.CONNECT_SESSION
                                    )
                                    // sessionActive is cleared before the offer is published to
                                    // the UI state.
                                    vm.sessionActive = false
                                    AnalyticsTracker.track(
                                        "connection_offer_created",
                                        Pair("protocol", target.protocolVersion)
                                    )
                                    // Setting pendingOffer here makes the guards in kinds 0 and 1
                                    // ignore further file removals and target picks until the
                                    // offer is cleared.
                                    vm._uiState.value = current.copy(
                                        errorMessage = null,
                                        pendingOffer = offer,
                                        stage = WaitingAcceptance(target, offerId)
                                    )
                                    // The scan job slot is reused for the retry loop that sends
                                    // the offer to the target; cancelling the old job first leaves
                                    // only the newest loop started from this path.
                                    vm.scanJob?.cancel(null)
                                    vm.scanJob = vm.viewModelScope.launch {
                                        sendOfferRetryLoop(target, offer, vm)
                                    }
                                    // The advertise job is replaced the same way, so a new
                                    // selection stops advertising the previous offer.
                                    vm.advertiseJob?.cancel(null)
                                    vm.advertiseJob = vm.viewModelScope.launch {
                                        QuickTransferOfferJob(vm, offer)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Kind 2 is the only branch that returns a value instead of Unit.
            2 -> {
                val permission = o1 as String
                // Returns the first category, in declaration order and excluding OTHER, whose
                // permissions contain the argument. A permission listed nowhere, or only under
                // OTHER, yields OTHER.
                return AppCategory.entries.firstOrNull {
                    it != AppCategory.OTHER && it.permissions.contains(permission)
                } ?: AppCategory.OTHER
            }
            // Kinds 3 and 4 perform the same query change on the app list.
            3 -> (receiver as AppListViewModel).onQueryChange(o1 as String)
            4 -> (receiver as AppListViewModel).onQueryChange(o1 as String)
            5 -> {
                val url = o1 as String
                // Kinds 5 to 9 each change one form field through update, which retries its lambda
                // if the state changed meanwhile, so concurrent field edits are not lost.
                val vm = receiver as DeepLinkTesterViewModel
                vm.uiState.update { it.copy(form = it.form.copy(url = url)) }
            }
            6 -> {
                val action = o1 as String
                val vm = receiver as DeepLinkTesterViewModel
                vm.uiState.update { it.copy(form = it.form.copy(action = action)) }
            }
            7 -> {
                val packageName = o1 as String
                val vm = receiver as DeepLinkTesterViewModel
                vm.uiState.update { it.copy(form = it.form.copy(packageName = packageName)) }
            }
            8 -> {
                val enabled = o1 as Boolean
                (receiver as DeepLinkTesterViewModel).uiState.update {
                    it.copy(form = it.form.copy(browsableEnabled = enabled))
                }
            }
            9 -> {
                val enabled = o1 as Boolean
                (receiver as DeepLinkTesterViewModel).uiState.update {
                    it.copy(form = it.form.copy(chooserEnabled = enabled))
                }
            }
            10 -> {
                val history = o1 as DeepLinkHistory
                val vm = receiver as DeepLinkTesterViewModel
                // Rebuilds the whole form from a history entry, copying all five fields at once
                // rather than patching them one by one.
                vm.applyForm(
                    DeepLinkForm(
                        history.url,
                        history.action,
                        history.packageName,
                        history.browsableEnabled,
                        history.chooserEnabled
                    )
                )
            }
            11 -> {
                val history = o1 as DeepLinkHistory
                val vm = receiver as DeepLinkTesterViewModel
                // Deletion runs in viewModelScope, so it is cancelled if the view model is cleared
                // first.
                vm.viewModelScope.launch { deleteRecordCoroutine(vm, history) }
            }
            12 -> {
                val enabled = o1 as Boolean
                val vm = receiver as DocumentScanResultViewModel
                // Sets isLoading from the flag, cancels the stored job, then launches a reload.
                vm.uiState.update { it.copy(isLoading = enabled) }
                vm.job?.cancel(null)
                vm.viewModelScope.launch { reloadCoroutine(vm) }
            }
            13 -> {
                val text = o1 as String
                val vm = receiver as DocumentScanResultViewModel
                // Watermark text is capped at 40 characters.
                vm.uiState.update { it.copy(watermarkText = text.take(40)) }
                // Each new text cancels the job started by the previous one before storing a new
                // reload job, so only the latest reload remains pending.
                vm.job?.cancel(null)
                vm.job = vm.viewModelScope.launch { delayedReloadCoroutine(vm) }
            }
            // Kind 14 decides whether to start, resume, install or refuse a download, depending on
            // the one already tracked.
            14 -> {
                val request = o1 as DownloadAppInfo
                val vm = receiver as NormeNixViewModel
                val state = vm.uiState
                val active = state.value.download
                // With no download tracked, the request starts immediately.
                if (active == null) {
                    vm.startDownload(request)
                } else {
                    val samePackage = active.packageName == request.packageName
                    val activeStatuses = NormeNixViewModel.activeStates
                    val coordinator = vm.coordinator
                    val status = active.stage
                    // For the same package and version code, the steps are tried in order: resume
                    // if possible, else open the installer, else show the install-permission
                    // disclosure if the stage is still active. Otherwise the coordinator is
                    // cleared and the download restarts.
                    if (samePackage && active.versionCode == request.versionCode) {
                        when {
                            active.canResume -> vm.startDownload(request)
                            active.canOpenInstaller -> vm.startInstall()
                            status in activeStatuses -> state.update { it.copy(showInstallPermissionDisclosure = true) }
                            else -> {
                                coordinator.clear(true)
                                vm.startDownload(request)
                            }
                        }
                    } else if (status in activeStatuses) {
                        state.update { it.copy(message = "当前有应用正在下载") }
                    } else {
                        // Otherwise the finished or failed download is cleared and the new request
                        // replaces it.
                        coordinator.clear(true)
                        vm.startDownload(request)
                    }
                }
            }
            15 -> (receiver as LearningPrintViewModel).selectPrinter(o1 as NetworkPrinter)
            16 -> {
                val fileId = o1 as String
                val vm = receiver as HomeworkBoxViewModel
                // The cloud call runs only when cloud is enabled and the current session has a
                // user id; otherwise the tap does nothing.
                if (vm.uiState.value.cloudEnabled) {
                    val userId = vm.authRepository.sessionStore.currentSession()?.userId
                    if (userId != null) {
                        vm.viewModelScope.launch { vm.cloudRepository.CloudItemFailureMarker(fileId) }
                    }
                }
            }
            17 -> {
                val fileId = o1 as String
                val vm = receiver as HomeworkBoxViewModel
                // Retrying is ignored unless cloud is enabled.
                if (vm.uiState.value.cloudEnabled) {
                    vm.retryCloudUpload(fileId)
                }
            }
            18 -> {
                val index = (o1 as Number).toInt()
                val vm = receiver as HomeworkBoxViewModel
                // The index is applied inside update, so it refers to the list current at that
                // moment; an index outside the list removes nothing.
                vm.uiState.update { state ->
                    state.copy(items = state.items.filterIndexed { itemIndex, _ -> itemIndex != index })
                }
            }
            19 -> {
                val imageId = o1 as String
                val vm = receiver as GarviRoViewModel
                val stateFlow = vm.uiState
                // The removed image and both job references are captured before clearCollage runs
                // and passed to the coroutine launched at the end.
                val image = stateFlow.value.images.firstOrNull { item -> item.id == imageId }
                val thumbnailJob = vm.loadJob
                val renderJob = vm.pendingJob
                vm.clearCollage()
                stateFlow.update { state ->
                    val images = state.images.filter { item -> item.id != imageId }
                    // If the removed image was the preview, the preview moves to the first
                    // remaining image, or null when none remain; otherwise the selection stays.
                    val previewImageId = if (state.selectedImageId == imageId) {
                        images.firstOrNull()?.id
                    } else {
                        state.selectedImageId
                    }
                    // The export state is reset to idle, and the replaced and hasError flags are
                    // cleared along with the removal.
                    state.copy(
                        images = images,
                        selectedImageId = previewImageId,
                        collageState = CollageExportIdle,
                        replaced = false,
                        hasError = false
                    )
                }
                vm.reloadPreview()
                // The follow-up coroutine is launched only when the id matched an image.
                if (image != null) {
                    vm.viewModelScope.launch { SaveCollageCoroutine(thumbnailJob, renderJob, vm, image)() }
                }
            }
            20 -> {
                val mode = o1 as CollageMode
                val vm = receiver as GarviRoViewModel
                vm.clearCollage()
                vm.uiState.update { state ->
                    val editorConfig = state.editorConfig.copy(mode = mode)
                    // Grid mode keeps the current preview or falls back to the first image; any
                    // other mode clears the preview selection.
                    val previewImageId = if (mode == CollageMode.Grid) {
                        state.selectedImageId ?: state.images.firstOrNull()?.id
                    } else {
                        null
                    }
                    state.copy(
                        selectedImageId = previewImageId,
                        editorConfig = editorConfig,
                        collageState = CollageExportIdle,
                        replaced = false,
                        hasError = false
                    )
                }
                // The tracker coroutine is launched before reloadPreview, which then runs against
                // the state already holding the new mode.
                vm.viewModelScope.launch { CollageModeSelectedTracker(vm, mode)() }
                vm.reloadPreview()
            }
            21 -> {
                val layout = o1 as CollageLayout
                val vm = receiver as GarviRoViewModel
                // Builds GarviRoStateUpdate from the layout and 3, applies it to the current state
                // and passes only the resulting editorConfig to updateOptions.
                vm.updateOptions { GarviRoStateUpdate(layout, 3)(vm.uiState.value).editorConfig }
            }
            22 -> {
                val spacing = o1 as GridSpacing
                val vm = receiver as GarviRoViewModel
                // Picking the spacing already set is a no-op, so neither the options nor the
                // tracker are touched.
                if (vm.uiState.value.editorConfig.gridSpacing != spacing) {
                    vm.updateOptions { GarviRoStateUpdate(spacing, 2)(vm.uiState.value).editorConfig }
                    vm.viewModelScope.launch { GridSpacingSelectedTracker(vm, spacing)() }
                }
            }
            23 -> {
                val spec = o1 as ExportSpec
                val vm = receiver as ImageGridViewModel
                vm.setSpec(spec)
            }
            24 -> {
                val mode = o1 as ExportMode
                val vm = receiver as ImageGridViewModel
                vm.setAspectMode(mode)
            }
            25 -> {
                val entry = o1 as DraftEntry
                val vm = receiver as ImageGridViewModel
                // Preview requests are ignored while the view model is working; otherwise the
                // previous preview job is cancelled so only the latest entry loads.
                if (!vm.state.value.isWorking) {
                    vm.updateJob?.cancel(null)
                    vm.updateJob = vm.viewModelScope.launch(
                        block = { vm.reloadDraftPreview(entry) }
                    )
                }
            }
            26 -> {
                val entry = o1 as DraftEntry
                val vm = receiver as ImageGridViewModel
                // Loading a project is not stored in any job slot, so repeated taps each launch
                // their own load.
                vm.viewModelScope.launch { vm.projectLoadAction(entry) }
            }
            27 -> {
                val pageUri = o1 as Uri
                val vm = receiver as PdfToolsViewModel
                // Any running export is cancelled before page settings change.
                vm.cancelExport()
                vm.state.update { state ->
                    val key = pageUri.toString()
                    // Rotation steps 0, 90, 180, 270, back to 0, keyed by the Uri's string form; a
                    // page with no entry counts as 0, so the first tap stores 90.
                    val rotation = ((state.rotations[key] ?: 0) + 90) % 360
                    // Previous outputs are emptied whenever a page's rotation changes.
                    state.copy(rotations = state.rotations + (key to rotation), outputs = emptyList())
                }
            }
            28 -> {
                val pageUri = o1 as Uri
                val vm = receiver as PdfToolsViewModel
                vm.cancelExport()
                vm.state.update { state ->
                    val key = pageUri.toString()
                    // Removing a page drops its Uri from the sources and its string key from
                    // rotations and both exclusion collections, and empties the outputs.
                    state.copy(
                        sourceUris = state.sourceUris - pageUri,
                        rotations = state.rotations - key,
                        excluded = state.excluded - key,
                        excludedByText = state.excludedByText - key,
                        outputs = emptyList()
                    )
                }
            }
            else -> (receiver as QrCodeViewModel).selectMode(o1 as ImageMode)
        }
        // Every branch except kind 2 ends here and returns Unit.
        return Unit
    }
}
