/*
 * Holds one immutable snapshot of what the quick-transfer screen draws: connection and pairing
 * stage, selected and received files, offers, session counters and user-facing messages. Every
 * property has a default, so QuickTransferUiState() is a complete idle starting state, and the
 * generated copy() can derive a new snapshot. longPressHapticEffect2 reads result from this class
 * through a State.
 */
package app.quicktransfer.ui

import app.quicktransfer.TransferProgress
import app.transfer.ConnectionInfo
import app.transfer.ConnectionState
import app.transfer.DeviceInfo
import app.transfer.PairingState
import app.transfer.TransferFile

/**
 * Defaults: connectionState starts at IDLE, stage at SELECT_TARGET, and autoReconnect and
 * isAutoSend at true. Every nullable field starts null, every list empty and every count zero.
 * Equality covers all properties, so changing even selectedFilesTotalSize makes an unequal
 * snapshot.
 */
data class QuickTransferUiState(
    val connectionState: ConnectionState = ConnectionState.IDLE,
    val connectionFeedbackId: Long = 0L,
    val role: String? = null,
    val connectionInfo: ConnectionInfo? = null,
    val senderLanIp: String? = null,
    val discoveredDevices: List<DeviceInfo> = emptyList(),
    val selectedFiles: List<TransferFile> = emptyList(),
    val selectedFilesTotalSize: Long = 0L,
    val isPreparingFiles: Boolean = false,
    val isAppShareMode: Boolean = false,
    val isInviteExpired: Boolean = false,
    val transferProgress: TransferProgress = TransferProgress(),
    val receivedFiles: List<TransferFile> = emptyList(),
    val sessionSentCount: Int = 0,
    val sessionSentImageCount: Int = 0,
    val sessionReceivedCount: Int = 0,
    val sessionReceivedImageCount: Int = 0,
    val latestReceivedImage: TransferFile? = null,
    val result: TransferResultUi? = null,
    val connectedPeerName: String? = null,
    val isReconnecting: Boolean = false,
    val errorMessage: String? = null,
    val isOnWifi: Boolean = false,
    val expectedPin: String? = null,
    val sizeWarning: String? = null,
    val selectedTarget: app.transfer.DeviceInfo? = null,
    val pendingOffer: app.transfer.TransferOffer? = null,
    val incomingOffer: app.transfer.TransferOffer? = null,
    val acceptedOffer: app.transfer.TransferOffer? = null,
    val stage: PairingState = PairingState.SELECT_TARGET,
    val autoReconnect: Boolean = true,
    val isQrMode: Boolean = false,
    val statusMessage: String? = null,
    val offerNotice: String? = null,
    val isAutoSend: Boolean = true,
    val queuedSendRequest: String? = null
)
