/*
 * Picks one send-side screen on each recomposition from the UI state and the connection status,
 * testing the branches in order. The order is: QR-mode errors, an active transfer, a QR-mode
 * result, the QR code, device-based sending outside QR mode, a waiting status panel, and otherwise
 * the selected-file list with a send bar. Child screens get action wrappers built from the view
 * model, device id, context and offer state, and the file, image and scan launchers are passed
 * through to them.
 */
package app.quicktransfer.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions.ResultAction
import app.callbacks.FinishAction
import app.theme.AppColors
import app.transfer.ConnectionState
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

/**
 * uiState is a State, so reading its value in invoke subscribes this composable to changes, while
 * transferStatus is a plain value fixed for this instance.
 */
internal class TransferSendContent2(
    private val offerState: MutableState<Any?>,
    private val transferStatus: ConnectionState,
    private val viewModel: QuickTransferViewModel,
    private val uiState: State<QuickTransferUiState>,
    private val deviceId: String,
    private val context: Context,
    private val onCancel: () -> Unit,
    private val fileLauncher: ManagedActivityResultLauncher<*, *>,
    private val imageLauncher: ManagedActivityResultLauncher<*, *>,
    private val scanLauncher: ManagedActivityResultLauncher<*, *>,
    private val dialogState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(p1: PaddingValues) {
        Box(modifier = (Modifier.Companion as Modifier).fillMaxSize().padding(p1)) {
            // The error screen is used only in QR mode, so outside QR mode an error falls through
            // to the device send screen.
            if (uiState.value.errorMessage != null && uiState.value.isQrMode) {
                // a message about permissions offers the settings shortcut
                val isPermissionError = uiState.value.errorMessage!!.contains("权限")
                // Each offer-state action is remembered with offerState as its key, so the same
                // wrapper survives recomposition until that state holder changes.
                ErrorContent(
                    uiState.value.errorMessage!!,
                    DeviceAction(viewModel, deviceId, 0),
                    ContextAction(context, 0),
                    isPermissionError,
                    remember(offerState) { OfferStateAction(offerState, 13) },
                )
            } else if (transferStatus == ConnectionState.TRANSFERRING) {
                // Keyed on Unit, the effect starts once when this branch enters composition and is
                // cancelled when the transfer branch leaves.
                LaunchedEffect(Unit, TransferringEffect())
                TransferProgressContent(viewModel, remember(offerState) { OfferStateAction(offerState, 14) })
            } else if (uiState.value.isQrMode && uiState.value.result != null) {
                TransferResultContent(
                    viewModel,
                    ResultAction(5, viewModel, deviceId, uiState),
                    FinishAction(viewModel, onCancel),
                )
            } else if (uiState.value.isQrMode && transferStatus != ConnectionState.CONNECTED &&
                uiState.value.connectionInfo != null && uiState.value.selectedFiles.isNotEmpty()
            ) {
                // first() cannot fail here because the condition needs a non-empty selection, and
                // only that first file is shown beside the QR code.
                QrCodeContent(
                    uiState.value.connectionInfo!!,
                    uiState.value.selectedFiles.first(),
                    uiState.value.qrCode,
                    DeviceAction(viewModel, deviceId, 1),
                )
            } else if (!uiState.value.isQrMode) {
                // Outside QR mode this branch wins whatever the connection state, and the view
                // model's method references become the callbacks for selecting, sending,
                // cancelling and restarting discovery.
                DeviceSendContent(
                    uiState.value,
                    FilePickerActions(viewModel, this, fileLauncher, imageLauncher, scanLauncher),
                    viewModel::removeSelectedFile,
                    viewModel::selectTarget,
                    viewModel::sendTransferOffer,
                    viewModel::cancelPendingOffer,
                    viewModel::changeTarget,
                    remember(offerState) { OfferStateAction(offerState, 11) },
                    viewModel::restartSenderDiscovery,
                )
            } else if (transferStatus != ConnectionState.CONNECTED && uiState.value.connectionInfo == null) {
                // Reached in QR mode while not connected and connectionInfo is still null.
                Column(
                    modifier = (Modifier.Companion as Modifier).fillMaxSize().padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    if (uiState.value.isQrMode && uiState.value.selectedFiles.isNotEmpty()) {
                        SelectedFilePreview(uiState.value.selectedFiles.first())
                    }
                    ConnectionStatusContent(
                        transferStatus,
                        uiState.value.queue.size,
                        uiState.value.senderLanIp,
                        uiState.value.connectedPeerName,
                        uiState.value.statusText,
                    )
                }
            } else {
                // Reached in QR mode when connected, or when connection info exists but no file is
                // selected.
                Box(modifier = (Modifier.Companion as Modifier).fillMaxSize()) {
                    // The 104.dp bottom padding keeps the last items clear of the floating send
                    // bar, which is shown only when files are selected.
                    LazyColumn(
                        modifier = (Modifier.Companion as Modifier).fillMaxSize()
                            .padding(bottom = if (uiState.value.selectedFiles.isNotEmpty()) 104.dp else 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        content = SendListContent(transferStatus, uiState, offerState, viewModel, dialogState, scanLauncher),
                    )
                    if (uiState.value.selectedFiles.isNotEmpty()) {
                        Surface(
                            modifier = (Modifier.Companion as Modifier).align(Alignment.BottomCenter).fillMaxWidth()
                                .navigationBarsPadding().padding(horizontal = 16.dp, vertical = 8.dp),
                            shape = RoundedCornerShape(16.dp),
                            color = AppColors.surface,
                            border = BorderStroke(1.dp, AppColors.border),
                        ) {
                            SendBarContent(uiState, transferStatus, viewModel)
                        }
                    }
                }
            }
        }
    }
}
