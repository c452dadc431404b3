/*
 * Turns a numeric action id into a call on a view model. Each instance pairs an id with a
 * receiver, and invoking it casts the receiver to the type that id expects, then updates state or
 * launches work in the view model's scope. Ids 0 to 5 drive the quick-transfer flow: reject,
 * accept, send, cancel a request, reset and restart searching. Later ids forward to the share,
 * cache, update, app list, deep-link, document scan, download and print view models. A receiver of
 * the wrong type for its id throws ClassCastException at the cast.
 */
package app.quicktransfer.ui

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.dalvovio.feature.applist.ui.AppListViewModel
import com.dalvovio.feature.deeplink.ui.DeepLinkTesterViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveDetailViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel
import com.dalvovio.feature.normenix.ui.NormeNixViewModel
import com.dalvovio.feature.homework.print.LearningPrintViewModel
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import com.dalvovio.feature.settings.share.ShareAppViewModel
import com.dalvovio.feature.settings.ui.CacheManagementViewModel
import com.dalvovio.feature.settings.update.VersionUpdateViewModel
import app.transfer.ConnectionState
import app.transfer.OfferDecision
import app.transfer.Connecting
import app.transfer.PairingState
import app.transfer.Searching
import app.quicktransfer.AnalyticsTracker
import deeplink.DeepLinkForm
import app.valvono.screen.shareResultCoroutine
import session.WatermarkRecord
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Implements () -> Unit so it can be passed wherever a plain click lambda is expected. The id and
 * the receiver are fixed at construction and must agree.
 */
class ViewModelActionCallback(
    private val actionId: Int,
    private val receiver: Any,
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                val vm = receiver as QuickTransferViewModel
                // With no pending offer the tap does nothing, so a repeat tap after the offer is
                // cleared is ignored.
                val offer = vm.uiState.value.incomingOffer
                if (offer != null) {
                    AnalyticsTracker.track("receiver_offer_rejected", "purpose" to offer.purpose)
                    val receiveJob = vm.receiveJob
                    receiveJob?.cancel()
                    // State is reset at once, so the offer leaves the UI immediately. The
                    // rejection itself is sent afterwards in a coroutine, using the offer captured
                    // above.
                    vm.uiState.value = vm.uiState.value.copy(
                        incomingOffer = null,
                        acceptedOffer = null,
                        stage = PairingState.Idle,
                    )
                    vm.viewModelScope.launch {
                        rejectTransferJob(vm, offer)
                    }
                }
            }

            1 -> {
                val vm = receiver as QuickTransferViewModel
                val offer = vm.uiState.value.incomingOffer
                if (offer != null) {
                    // Offers older than 15 seconds are treated as expired
                    val ageMs = SystemClock.elapsedRealtime() - offer.receivedAtElapsedMs
                    // Example: an offer received at 100000 ms and tapped at 116000 ms gives ageMs
                    // 16000, so it is dropped through onPeerRemoved. Exactly 15000 still counts as
                    // fresh because the test is strictly greater. elapsedRealtime ignores
                    // wall-clock changes.
                    if (ageMs > 15000L) {
                        vm.onPeerRemoved(offer)
                    } else {
                        val receiveJob = vm.receiveJob
                        receiveJob?.cancel()
                        AnalyticsTracker.track("receiver_offer_accepted", "purpose" to offer.purpose)
                        val snapshot = vm.uiState.value
                        val senderName = offer.sender.displayName
                        // The offer is marked accepted and the stage moves to Connecting with the
                        // sender's name before the accept coroutine is launched.
                        vm.uiState.value = snapshot.copy(
                            connectedPeerName = senderName,
                            errorMessage = null,
                            incomingOffer = null,
                            acceptedOffer = offer,
                            stage = Connecting(senderName),
                        )
                        vm.viewModelScope.launch {
                            acceptTransferCoroutine(vm, offer)
                        }
                    }
                }
            }

            2 -> {
                val vm = receiver as QuickTransferViewModel
                // Each failed check writes an error onto this snapshot and stops; only a live
                // connection leads to sendFiles.
                val snapshot = vm.uiState.value
                val device = snapshot.selectedTarget
                if (device == null) {
                    vm.uiState.value = snapshot.copy(errorMessage = "请选择接收设备")
                } else {
                    val files = snapshot.selectedFiles
                    if (files.isEmpty()) {
                        vm.uiState.value = snapshot.copy(errorMessage = "请先选择要发送的内容")
                    } else {
                        val socket = vm.connectionSocket
                        // Sending needs all three: state CONNECTED, a socket present and that
                        // socket not closed. Otherwise the error depends on whether the target is
                        // still among the discovered devices.
                        if (snapshot.connectionState == ConnectionState.CONNECTED && socket != null && !socket.isClosed) {
                            vm.sendFiles()
                        } else {
                            val nearbyDevices = snapshot.discoveredDevices
                            // A target that is still discovered has not yet approved the connection
                            val stillOnline = nearbyDevices.any { peer -> peer.deviceId == device.deviceId }
                            if (stillOnline) {
                                vm.uiState.value = snapshot.copy(errorMessage = "请等待对方同意连接后再发送")
                            } else {
                                // A target missing from the discovered list is treated as offline
                                // and the selection is cleared. For example, with 3 files and 2
                                // peers in view, the stage becomes Searching(3, those 2 peers).
                                vm.uiState.value = snapshot.copy(
                                    errorMessage = "接收设备已离线，请重新选择",
                                    selectedTarget = null,
                                    stage = Searching(files.size, nearbyDevices),
                                )
                            }
                        }
                    }
                }
            }

            3 -> {
                val vm = receiver as QuickTransferViewModel
                val hostUi = vm.uiState.value
                val offer = hostUi.pendingOffer
                // Acts only while a request is pending.
                if (offer != null) {
                    val device = hostUi.selectedTarget
                    vm.viewModelScope.launch {
                        // EXPIRED is sent only if the selected target has an IP address. It goes
                        // to that device's control port with the offer's request id and nonce.
                        device?.ipAddress?.let { vm.controlChannel.sendOfferDecision(it, offer.requestId, offer.nonce, OfferDecision.EXPIRED, device.controlPort) }
                    }
                    // cancel runs right away and does not wait for the launched send to finish.
                    vm.cancel("已取消本次请求，可重新选择设备")
                }
            }

            4 -> {
                val vm = receiver as QuickTransferViewModel
                vm.resetTransfer()
            }

            5 -> {
                val vm = receiver as QuickTransferViewModel
                val snapshot = vm.uiState.value
                val context = vm.connectInfo
                // Restarts searching only for a sender outside app-share mode that has a LAN IP.
                // In any other case the tap does nothing.
                if (snapshot.role == "SENDER" && !snapshot.isAppShareMode && context?.lanIp != null) {
                    // Discovery is stopped, and the discovered list, selection and pending offer
                    // are cleared, before the sender server is launched again.
                    vm.lanDiscovery.stop()
                    vm.uiState.value = snapshot.copy(
                        discoveredDevices = emptyList(),
                        errorMessage = null,
                        selectedTarget = null,
                        pendingOffer = null,
                        stage = Searching(snapshot.selectedFiles.size, emptyList()),
                    )
                    vm.viewModelScope.launch {
                        vm.runSenderServer()
                    }
                }
            }

            6 -> {
                val vm = receiver as ShareAppViewModel
                vm.viewModelScope.launch { vm.downloadPoster() }
            }

            7 -> {
                val vm = receiver as ShareAppViewModel
                vm.viewModelScope.launch { vm.sharePoster() }
            }

            8 -> {
                val vm = receiver as CacheManagementViewModel
                vm.clearCache()
            }

            9 -> {
                val vm = receiver as VersionUpdateViewModel
                val state = vm.uiState
                val dialog = state.value.dialog
                // The check is true when there is no dialog, or when forceUpdate is false or null.
                // So only a forced update keeps its dialog open.
                if (dialog?.forceUpdate != true) {
                    state.update { it.copy(dialog = null) }
                }
            }

            10 -> {
                val vm = receiver as AppListViewModel
                // Ids 10 and 12 both call refresh.
                vm.refresh()
            }

            11 -> {
                val vm = receiver as AppListViewModel
                vm.clearSearch()
            }

            12 -> {
                val vm = receiver as AppListViewModel
                vm.refresh()
            }

            13 -> {
                val vm = receiver as DeepLinkTesterViewModel
                // Ids 13 and 15 both hide the history panel.
                vm.state.update { it.copy(isHistoryVisible = false) }
            }

            14 -> {
                val vm = receiver as DeepLinkTesterViewModel
                vm.viewModelScope.launch { vm.deleteHistory() }
            }

            15 -> {
                val vm = receiver as DeepLinkTesterViewModel
                vm.state.update { it.copy(isHistoryVisible = false) }
            }

            16 -> {
                val vm = receiver as DeepLinkTesterViewModel
                val form = vm.uiState.value.form
                // Tests the form as it is currently held in uiState.
                vm.testDeepLink(form)
            }

            17 -> {
                val vm = receiver as DeepLinkTesterViewModel
                // Replaces the form with a newly constructed default DeepLinkForm.
                vm.state.update { it.copy(form = DeepLinkForm()) }
            }

            18 -> {
                val vm = receiver as DeepLinkTesterViewModel
                vm.state.update { it.copy(isHistoryVisible = true) }
            }

            19 -> {
                val vm = receiver as DocumentScanArchiveDetailViewModel
                val session = vm.uiState.value.record
                // isSaving acts as a guard: it is set before the share coroutine starts, so a
                // second tap during sharing is ignored. shareImage sets it back to false on both
                // success and failure.
                if (session != null && !vm.uiState.value.isSaving) {
                    vm.uiState.update { it.copy(isSaving = true) }
                    vm.viewModelScope.launch { vm.shareImage(session) }
                }
            }

            20 -> {
                val vm = receiver as DocumentScanResultViewModel
                val session = vm.uiState.value.session
                // Same guard as id 19, here for a fresh scan session handled by
                // shareResultCoroutine.
                if (session != null && !vm.uiState.value.isSaving) {
                    vm.state.update { it.copy(isSaving = true) }
                    vm.viewModelScope.launch { shareResultCoroutine(vm, session) }
                }
            }

            21 -> {
                val vm = receiver as NormeNixViewModel
                vm.confirmDownload()
            }

            22 -> {
                val vm = receiver as NormeNixViewModel
                // Drops the pending download and hides its notification disclosure in a single
                // state update, with a message set.
                vm.uiState.update {
                    it.copy(
                        pendingDownloadApp = null,
                        showNotificationPermissionDisclosure = false,
                        message = "未开始下载",
                    )
                }
            }

            23 -> {
                val vm = receiver as NormeNixViewModel
                val pending = vm.pendingInstall
                // The install permission request is withdrawn only if an install is pending. The
                // waiting flag, the pending install and the disclosure are cleared either way.
                if (pending != null) {
                    vm.coordinator.cancelInstallPermissionRequest(pending.taskId, pending.packageName)
                }
                vm.awaitingInstallPermission = false
                vm.pendingInstall = null
                vm.uiState.update { it.copy(showInstallPermissionDisclosure = false) }
            }

            24 -> {
                val vm = receiver as NormeNixViewModel
                vm.load()
            }

            25 -> {
                val vm = receiver as NormeNixViewModel
                vm.startInstall()
            }

            26 -> {
                val vm = receiver as NormeNixViewModel
                vm.clearDownloadUiState(true)
            }

            27 -> {
                val vm = receiver as LearningPrintViewModel
                vm.cancelPrint()
            }

            28 -> {
                val vm = receiver as LearningPrintViewModel
                // Starts printing only when a printer is selected; with none, nothing happens.
                vm.selectedPrinter?.let(vm::startPrint)
            }

            else -> {
                // Every id not matched above, including negative ids and any id over 28, lands
                // here and clears the print history.
                val vm = receiver as LearningPrintViewModel
                // The stored history key is removed first, then the in-memory list is emptied so
                // the screen matches. apply writes the preference change asynchronously.
                vm.historyRepository.prefs.edit().remove("print_history").apply()
                vm.uiState.update { it.copy(history = emptyList()) }
            }
        }
    }
}

/** Kind 19: exports the archived record for sharing, like shareResultCoroutine for a fresh scan. */
private suspend fun DocumentScanArchiveDetailViewModel.shareImage(record: WatermarkRecord) {
    // runCatching turns any exception from shareRecord into the failure branch. Both branches set
    // isSaving back to false, and only success stores the share URI.
    runCatching { repository.shareRecord(record) }
        .onSuccess { uri -> uiState.update { it.copy(isSaving = false, message = "\u5206\u4eab\u56fe\u7247\u5df2\u51c6\u5907\u597d", shareUri = uri) } }
        .onFailure { uiState.update { it.copy(isSaving = false, message = "\u5206\u4eab\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5") } }
}
