package app.quicktransfer.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.quicktransfer.QrCodeUtil
import app.quicktransfer.components.ExitTransferDialog
import app.quicktransfer.discovery.transportLabel
import app.transfer.WaitingAcceptance
import app.transfer.ConnectionInfo
import app.transfer.DeviceInfo
import app.transfer.TransferFile as SelectedFile
import app.transfer.ConnectionState as TransferStatus
import app.quicktransfer.picker.MediaType
import app.quicktransfer.picker.PickMediaContract
import app.quicktransfer.security.isValidIp
import app.quicktransfer.security.validatedShareKey
import app.theme.AppColors
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

@Composable
fun TransferSendScreen(
	viewModel: QuickTransferViewModel,
	onBack: () -> Unit,
	initialAction: String? = null,
) {
	val uiState by viewModel.uiState.collectAsState()
	val context = LocalContext.current
	var selectedType by remember { mutableStateOf(0) }
	var showExitDialog by remember { mutableStateOf(false) }
	var connectedHintShown by rememberSaveable { mutableStateOf(false) }
	var lastHandledEventId by rememberSaveable { mutableStateOf(0L) }
	val view = LocalView.current
	val hapticFeedback = LocalHapticFeedback.current

	// Keep the screen awake while this screen is shown
	DisposableEffect(view) {
		view.keepScreenOn = true
		onDispose { view.keepScreenOn = false }
	}

	// Back first drops the selected device and returns to discovery. The exit dialog is shown only
	// when no device is selected or a transfer is running.
	val handleBack: () -> Unit = {
		if (uiState.selectedTarget != null && uiState.connectionState != TransferStatus.TRANSFERRING) {
			viewModel.clearSelectedDevice()
		} else {
			showExitDialog = true
		}
	}
	// Routes system back through the same logic as the top-bar arrow.
	BackHandler { handleBack() }

	val documentPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
		viewModel.onFilesPicked(uris)
	}
	val imagePicker = rememberLauncherForActivityResult(PickMediaContract(20, MediaType.IMAGE, true)) { uris ->
		viewModel.onFilesPicked(uris)
	}
	val videoPicker = rememberLauncherForActivityResult(PickMediaContract(20, MediaType.VIDEO, true)) { uris ->
		viewModel.onFilesPicked(uris)
	}

	val status = uiState.connectionState
	val snackbarHostState = remember { SnackbarHostState() }

	LaunchedEffect(initialAction) {
		viewModel.handleInitialAction(initialAction)
	}
	// Asks the view model to prepare sharing whenever app-share mode has no info yet. This never
	// happens during a transfer, and the effect re-checks when the info is cleared.
	LaunchedEffect(status, uiState.isAppShareMode, uiState.connectionInfo) {
		if (uiState.isAppShareMode && uiState.connectionInfo == null && status != TransferStatus.TRANSFERRING) {
			viewModel.prepareAppShare()
		}
	}
	// Runs once per new status event. The handled id is saved across configuration changes, so a
	// recreated screen does not show the same snackbar again. An event with no message is still
	// marked as handled.
	LaunchedEffect(status, uiState.connectionFeedbackId) {
		if (uiState.connectionFeedbackId == lastHandledEventId) return@LaunchedEffect
		lastHandledEventId = uiState.connectionFeedbackId
		val message = uiState.statusMessage ?: return@LaunchedEffect
		// The CONNECTED message is shown at most once per saved screen state. Later CONNECTED
		// events are consumed silently.
		if (status == TransferStatus.CONNECTED) {
			if (connectedHintShown) return@LaunchedEffect
			connectedHintShown = true
		}
		// The message is read aloud for accessibility before the snackbar. The snackbar call
		// suspends until it is dismissed, so a new key cancels it.
		view.announceForAccessibility(message)
		snackbarHostState.showSnackbar(message)
	}
	// Keyed on completedAt, so each new result triggers one haptic pulse and one onResultShown
	// call.
	LaunchedEffect(uiState.result?.eventTime, uiState.isAppShareMode) {
		if (uiState.result != null) {
			hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
			viewModel.onResultShown()
		}
	}
	// Sends a queued request only once auto-send is on, the link is CONNECTED and something is
	// queued. The effect re-checks whenever any of these three changes.
	LaunchedEffect(uiState.queuedSendRequest, uiState.isAutoSend, status) {
		if (uiState.isAutoSend && status == TransferStatus.CONNECTED && uiState.queuedSendRequest != null) {
			viewModel.sendQueued()
		}
	}

	// Confirming cancels any transfer before navigating back.
	if (showExitDialog) {
		ExitTransferDialog(
			isTransferring = status == TransferStatus.TRANSFERRING,
			onDismiss = { showExitDialog = false },
			onConfirm = {
				showExitDialog = false
				viewModel.cancelTransfer()
				onBack()
			},
		)
	}

	Scaffold(
		topBar = {
			Row(
				modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 8.dp, vertical = 8.dp),
				verticalAlignment = Alignment.CenterVertically,
			) {
				// The top-bar arrow uses the same back handling as the system back gesture.
				IconButton(onClick = handleBack) {
					Icon(Icons.Default.ArrowBack, contentDescription = "返回", tint = AppColors.textPrimary)
				}
				Text(
					if (uiState.isAppShareMode) "发送应用" else "发送文件",
					modifier = Modifier.weight(1f),
					color = AppColors.textPrimary,
					fontWeight = FontWeight.SemiBold,
					style = MaterialTheme.typography.titleMedium,
				)
				// The top-bar badge appears only in the CONNECTED state, not during a transfer.
				if (status == TransferStatus.CONNECTED) {
					Text("已连接", color = AppColors.success, style = MaterialTheme.typography.labelMedium)
				}
			}
		},
		snackbarHost = { SnackbarHost(snackbarHostState) },
		containerColor = AppColors.background,
	) { innerPadding ->
		Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
			val appShareInfo = uiState.connectionInfo
			val appFile = uiState.selectedFiles.firstOrNull()
			val errorMessage = uiState.errorMessage
			// The order of these branches is the priority. An active transfer hides a result, a
			// result hides an error, and an error hides the app-share invitation.
			when {
				status == TransferStatus.TRANSFERRING -> TransferProgressContent(
					viewModel = viewModel,
					onCancel = { showExitDialog = true },
				)
				uiState.result != null -> CompletedContent(
					viewModel = viewModel,
					onDismiss = onBack,
					onSendAgain = { viewModel.resetTransfer() },
				)
				// Copy is offered only for a non-blank message. A blank message still shows the
				// error view with retry and back.
				errorMessage != null -> ErrorContent(
					message = errorMessage,
					onRetry = { viewModel.retry() },
					onCopyDetails = { copyToClipboard(context, "错误信息", errorMessage) },
					showCopyDetails = errorMessage.isNotBlank(),
					onBack = onBack,
				)
				// The invitation needs both the share info and the app file. If either is missing,
				// the standard send content is shown even in app-share mode.
				uiState.isAppShareMode && appShareInfo != null && appFile != null -> AppShareInvitationContent(
					connectionInfo = appShareInfo,
					appFile = appFile,
					isWaiting = status != TransferStatus.CONNECTED,
					onCancel = onBack,
				)
				else -> StandardTransferSendContent(
					uiState = uiState,
					onSelectType = { type ->
						selectedType = type
						when (type) {
							// Type 0 opens the image picker and 1 the video picker. Any other
							// value opens the document picker for all MIME types.
							0 -> imagePicker.launch(Unit)
							1 -> videoPicker.launch(Unit)
							else -> documentPicker.launch(arrayOf("*/*"))
						}
					},
					onRemoveFile = { file -> viewModel.removeFile(file) },
					onDeviceClick = { device -> viewModel.selectDevice(device) },
					onSend = { viewModel.sendSelected() },
					onCancelRequest = { viewModel.cancelRequest() },
					onClearFiles = { viewModel.clearFiles() },
					onDisconnect = { viewModel.disconnect() },
					onRefresh = { viewModel.refreshDevices() },
				)
			}
		}
	}
}

@Composable
fun StandardTransferSendContent(
	uiState: QuickTransferUiState,
	onSelectType: (Int) -> Unit,
	onRemoveFile: (SelectedFile) -> Unit,
	onDeviceClick: (DeviceInfo) -> Unit,
	onSend: () -> Unit,
	onCancelRequest: () -> Unit,
	onClearFiles: () -> Unit,
	onDisconnect: () -> Unit,
	onRefresh: () -> Unit,
) {
	if (uiState.selectedTarget == null) {
		DeviceDiscoveryContent(uiState, onDeviceClick, onRefresh)
	} else {
		ContentSelectionContent(uiState, onSelectType, onRemoveFile, onSend, onCancelRequest, onClearFiles, onDisconnect)
	}
}

@Composable
fun DeviceDiscoveryContent(
	uiState: QuickTransferUiState,
	onDeviceClick: (DeviceInfo) -> Unit,
	onRefresh: () -> Unit,
) {
	// Counts empty spells while this composable stays alive. The effect is keyed on the boolean,
	// so it runs on entry and on each change.
	var emptySearchCount by remember { mutableStateOf(0) }
	LaunchedEffect(uiState.discoveredDevices.isEmpty()) {
		// A list that is empty on first composition already raises the count to 1. The count never
		// goes down, so refresh stays offered for every later empty spell.
		if (uiState.discoveredDevices.isEmpty()) emptySearchCount++
	}
	LazyColumn(
		modifier = Modifier.fillMaxSize(),
		contentPadding = PaddingValues(start = 18.dp, top = 16.dp, end = 18.dp, bottom = 30.dp),
		verticalArrangement = Arrangement.spacedBy(16.dp),
	) {
		item { TransferRadar(uiState.discoveredDevices, onDeviceClick) }
		if (uiState.discoveredDevices.isEmpty()) {
			item { NetworkSearchHelp(showRefreshAction = emptySearchCount > 0, onRefresh = onRefresh) }
		}
	}
}

@Composable
fun ContentSelectionContent(
	uiState: QuickTransferUiState,
	onSelectType: (Int) -> Unit,
	onRemoveFile: (SelectedFile) -> Unit,
	onSend: () -> Unit,
	onCancelRequest: () -> Unit,
	onClearFiles: () -> Unit,
	onDisconnect: () -> Unit,
) {
	val hasPendingRequest = uiState.pendingOffer != null
	val isAwaitingApproval = uiState.stage is WaitingAcceptance
	// Without a selected device nothing is drawn. StandardTransferSendContent only calls this when
	// a device is set.
	val device = uiState.selectedTarget ?: return
	val isConnected = uiState.connectionState == TransferStatus.CONNECTED
	// A device counts as visible while discovery still lists its id.
	val isDeviceVisible = uiState.discoveredDevices.any { it.deviceId == device.deviceId }
	// Sending is allowed either over a live connection or to a device that is still discovered.
	val canProceed = isConnected || isDeviceVisible
	// Idle means no outgoing request and no wait for the peer's approval. Editing the selection is
	// allowed only while idle.
	val isIdle = !hasPendingRequest && !isAwaitingApproval
	// Switching device is offered only while idle and not connected.
	val canChangeDevice = isIdle && !isConnected
	val count = uiState.selectedFiles.size
	// Uses the photo wording only when every selected item is a photo. For example, 3 items with 3
	// photos gives "3 张照片", 3 items with 2 photos gives "3 项", and 0 gives "0 项".
	val countText = count.toString() + (if (count > 0 && count == uiState.selectedFiles.count { it.fileType == app.transfer.FileType.IMAGE }) " 张照片" else " 项")

	Box(modifier = Modifier.fillMaxSize()) {
		LazyColumn(
			modifier = Modifier.fillMaxSize(),
			contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 124.dp),
			verticalArrangement = Arrangement.spacedBy(14.dp),
		) {
			item {
				SendStatusCard(
					status = uiState.connectionState,
					itemCount = count,
					deviceName = device.deviceName,
					detail = countText,
					isDeviceVisible = isDeviceVisible,
				)
			}
			if (hasPendingRequest || isAwaitingApproval) {
				item { InlineTransferMessage(if (isAwaitingApproval) "等待对方确认" else "正在请求连接") }
			}
			if (canChangeDevice) {
				item {
					TextButton(onClick = onDisconnect) { Text("更换设备") }
				}
			}
			item {
				Row(
					modifier = Modifier.fillMaxWidth(),
					horizontalArrangement = Arrangement.spacedBy(10.dp),
				) {
					// The indices 0, 1 and 2 must match the branches of onSelectType in
					// TransferSendScreen.
					ContentActionButton("照片", Icons.Default.Add, Modifier.weight(1f), isIdle, false) { onSelectType(0) }
					ContentActionButton("视频", Icons.Default.PlayArrow, Modifier.weight(1f), isIdle, false) { onSelectType(1) }
					ContentActionButton("文件", Icons.Default.List, Modifier.weight(1f), isIdle, false) { onSelectType(2) }
				}
			}
			if (uiState.selectedFiles.isNotEmpty()) {
				items(uiState.selectedFiles) { file ->
					SelectedFileRow(file = file, removable = isIdle, onRemove = { onRemoveFile(file) })
				}
				item {
					TextButton(onClick = onClearFiles, enabled = isIdle) { Text("清空") }
				}
			}
		}

		Surface(
			modifier = Modifier
				.align(Alignment.BottomCenter)
				.fillMaxWidth()
				.navigationBarsPadding()
				.padding(horizontal = 16.dp, vertical = 10.dp),
			shape = RoundedCornerShape(20.dp),
			color = AppColors.card,
			border = BorderStroke(1.dp, AppColors.border),
		) {
			Row(
				modifier = Modifier.fillMaxWidth().padding(12.dp),
				verticalAlignment = Alignment.CenterVertically,
			) {
				Column(modifier = Modifier.weight(1f)) {
					Text(
						device.deviceName,
						color = AppColors.textPrimary,
						style = MaterialTheme.typography.titleSmall,
						maxLines = 1,
						overflow = TextOverflow.Ellipsis,
					)
					Text(
						if (isConnected) "已连接" else if (isDeviceVisible) "在线" else "离线",
						color = AppColors.textSecondary,
						style = MaterialTheme.typography.bodySmall,
					)
				}
				// While a request or approval is pending, the send button is replaced by cancel.
				if (hasPendingRequest || isAwaitingApproval) {
					OutlinedButton(onClick = onCancelRequest) { Text("取消") }
				} else {
					// Send also needs at least one selected item.
					Button(
						onClick = onSend,
						enabled = canProceed && uiState.selectedFiles.size > 0,
						colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent),
					) { Text("发送") }
				}
			}
		}
	}
}

@Composable
fun AppShareInvitationContent(
	connectionInfo: ConnectionInfo,
	appFile: SelectedFile,
	isWaiting: Boolean,
	onCancel: () -> Unit,
) {
	// Builds the QR payload only when the connection info changes. Each field is checked first,
	// and any failed check throws from inside composition.
	val qrCodeText = remember(connectionInfo) {
		require(connectionInfo.ip.isValidIp()) { "局域网地址无效" }
		require(connectionInfo.port in 1..65535) { "连接端口无效" }
		require(ConnectionInfo.keyPattern.matches(connectionInfo.certificateFingerprint)) { "安全证书信息无效" }
		// The pin and device name are put through validatedShareKey. They must still be non-blank
		// afterwards.
		val requestToken = connectionInfo.pin.validatedShareKey()
		val displayName = connectionInfo.deviceName.validatedShareKey()
		require(requestToken.isNotBlank()) { "连接令牌无效" }
		require(displayName.isNotBlank()) { "设备名称无效" }
		// Fields are joined with "|" in a fixed order, led by "A2". Reordering or adding a field
		// changes what the scanner must parse.
		listOf(
			"A2",
			connectionInfo.ip,
			connectionInfo.port.toString(),
			requestToken,
			displayName,
			connectionInfo.certificateFingerprint,
		).joinToString("|").also { text ->
			require(text.toByteArray(Charsets.UTF_8).size <= 104) {
				"连接二维码内容过长"
			}
		}
	}
	// An encoding failure becomes null, and the card then shows a text notice instead of an image.
	val qrBitmap = remember(qrCodeText) {
		runCatching { QrCodeUtil.encodeQrBitmap(qrCodeText) }.getOrNull()
	}

	LazyColumn(
		modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
		verticalArrangement = Arrangement.spacedBy(14.dp),
	) {
		item {
			Text(
				"发送应用到附近手机",
				color = AppColors.textPrimary,
				fontWeight = FontWeight.Bold,
				style = MaterialTheme.typography.titleLarge,
			)
		}
		item {
			Text(
				appFile.fileName,
				color = AppColors.textSecondary,
				style = MaterialTheme.typography.bodyMedium,
				maxLines = 1,
				overflow = TextOverflow.Ellipsis,
			)
		}
		item {
			Surface(
				modifier = Modifier.fillMaxWidth(),
				shape = RoundedCornerShape(16.dp),
				color = AppColors.card,
				border = BorderStroke(1.dp, AppColors.border),
			) {
				Column(
					modifier = Modifier.fillMaxWidth().padding(18.dp),
					horizontalAlignment = Alignment.CenterHorizontally,
					verticalArrangement = Arrangement.spacedBy(12.dp),
				) {
					Surface(
						modifier = Modifier.size(248.dp),
						color = Color.White,
						shape = RoundedCornerShape(18.dp),
					) {
						Box(contentAlignment = Alignment.Center) {
							val bitmap = qrBitmap
							if (bitmap != null) {
								Image(bitmap = bitmap.asImageBitmap(), contentDescription = "鸿蒙随行连接二维码")
							} else {
								Text("二维码生成失败", color = AppColors.danger)
							}
						}
					}
					Text(
						"请在鸿蒙端打开随行，点击扫一扫扫描此码。",
						color = AppColors.textSecondary,
						style = MaterialTheme.typography.bodyMedium,
						textAlign = TextAlign.Center,
					)
					// The spinner stays until the status reaches CONNECTED.
					if (isWaiting) {
						CircularProgressIndicator(
							modifier = Modifier.size(24.dp),
							color = AppColors.accent,
							strokeWidth = 2.dp,
						)
					}
				}
			}
		}
		item {
			TextButton(
				onClick = onCancel,
				modifier = Modifier.fillMaxWidth(),
			) {
				Text("取消发送")
			}
		}
	}
}

@Composable
fun CompletedContent(
	viewModel: QuickTransferViewModel,
	onDismiss: () -> Unit,
	onSendAgain: () -> Unit,
) {
	val state by viewModel.uiState.collectAsState()
	Column(
		modifier = Modifier.fillMaxSize().padding(32.dp),
		horizontalAlignment = Alignment.CenterHorizontally,
		verticalArrangement = Arrangement.Center,
	) {
		Surface(modifier = Modifier.size(80.dp), shape = CircleShape, color = AppColors.successSoft) {
			Box(contentAlignment = Alignment.Center) {
				Text("✓", color = AppColors.success, fontSize = 24.sp)
			}
		}
		Spacer(modifier = Modifier.height(20.dp))
		Text(
			if (state.isAppShareMode) "应用已发送" else "传输完成",
			color = AppColors.textPrimary,
			fontWeight = FontWeight.Bold,
			style = MaterialTheme.typography.titleLarge,
		)
		Spacer(modifier = Modifier.height(8.dp))
		// A missing result shows 0 successes.
		Text(
			"成功 ${state.result?.successCount ?: 0} 项",
			color = AppColors.textSecondary,
			style = MaterialTheme.typography.bodyMedium,
		)
		Spacer(modifier = Modifier.height(6.dp))
		Text(
			if (state.isAppShareMode) {
				"对方已接收应用，本次连接已结束。"
			} else {
				"与 ${state.connectedPeerName ?: "接收设备"} 的连接仍然保留，可直接继续发送，无需再次确认。"
			},
			color = AppColors.textSecondary,
			style = MaterialTheme.typography.bodySmall,
			textAlign = TextAlign.Center,
		)
		Spacer(modifier = Modifier.height(24.dp))
		Button(
			onClick = onDismiss,
			modifier = Modifier.fillMaxWidth(),
			colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent),
			shape = RoundedCornerShape(12.dp),
		) { Text("完成") }
		Spacer(modifier = Modifier.height(8.dp))
		// In app-share mode the connection has ended, so this button only returns. Otherwise it
		// resets for a new send on the same connection.
		TextButton(onClick = onSendAgain, modifier = Modifier.fillMaxWidth()) {
			Text(if (state.isAppShareMode) "返回" else "再次发送")
		}
	}
}

@Composable
fun ContentActionButton(
	label: String,
	icon: ImageVector,
	modifier: Modifier,
	enabled: Boolean,
	highlighted: Boolean,
	onClick: () -> Unit,
) {
	Surface(
		onClick = onClick,
		modifier = modifier,
		enabled = enabled,
		shape = RoundedCornerShape(18.dp),
		color = if (highlighted) AppColors.accentSoft else AppColors.card,
		border = BorderStroke(1.dp, if (highlighted) AppColors.accent.copy(alpha = 0.35f) else AppColors.border),
	) {
		Column(
			modifier = Modifier.fillMaxWidth().padding(vertical = 14.dp),
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			Icon(icon, contentDescription = null, tint = AppColors.accent)
			Spacer(Modifier.height(6.dp))
			Text(label, color = AppColors.textPrimary, style = MaterialTheme.typography.labelMedium)
		}
	}
}

@Composable
fun ErrorContent(
	message: String,
	onRetry: () -> Unit,
	onCopyDetails: () -> Unit,
	showCopyDetails: Boolean,
	onBack: () -> Unit,
) {
	Column(
		modifier = Modifier.fillMaxSize().padding(32.dp),
		horizontalAlignment = Alignment.CenterHorizontally,
		verticalArrangement = Arrangement.Center,
	) {
		Surface(modifier = Modifier.size(64.dp), shape = CircleShape, color = AppColors.dangerSoft) {
			Box(contentAlignment = Alignment.Center) {
				Text("!", color = AppColors.danger, fontWeight = FontWeight.Bold, fontSize = 24.sp)
			}
		}
		Spacer(modifier = Modifier.height(16.dp))
		Text(
			message,
			color = AppColors.textSecondary,
			style = MaterialTheme.typography.bodyMedium,
			textAlign = TextAlign.Center,
		)
		Spacer(modifier = Modifier.height(20.dp))
		Button(
			onClick = onRetry,
			shape = RoundedCornerShape(12.dp),
			colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent),
		) { Text("重试") }
		if (showCopyDetails) {
			TextButton(onClick = onCopyDetails) { Text("复制错误信息") }
		}
		TextButton(onClick = onBack) { Text("返回") }
	}
}

@Composable
fun InlineTransferMessage(text: String) {
	Surface(
		modifier = Modifier.fillMaxWidth(),
		shape = RoundedCornerShape(16.dp),
		color = AppColors.infoSoft,
		border = BorderStroke(1.dp, AppColors.info.copy(alpha = 0.18f)),
	) {
		Text(
			text = text,
			modifier = Modifier.padding(14.dp),
			color = AppColors.textPrimary,
			style = MaterialTheme.typography.bodyMedium,
		)
	}
}

@Composable
fun NetworkSearchHelp(
	showRefreshAction: Boolean,
	onRefresh: () -> Unit,
) {
	Surface(
		modifier = Modifier.fillMaxWidth(),
		shape = RoundedCornerShape(18.dp),
		color = AppColors.accentSoft,
	) {
		Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
			Text(
				"连接检查",
				color = AppColors.textPrimary,
				fontWeight = FontWeight.SemiBold,
				style = MaterialTheme.typography.titleSmall,
			)
			val notes = listOf(
				"保持手机处于同一 Wi-Fi 或热点网络",
				"允许应用使用附近设备权限",
				"如果长时间无结果，可扫描另一台手机显示的二维码",
			)
			notes.forEach { note ->
				Row(verticalAlignment = Alignment.Top) {
					Text("•", color = AppColors.accent, style = MaterialTheme.typography.bodySmall)
					Spacer(Modifier.size(6.dp))
					Text(text = note, color = AppColors.textPrimary, style = MaterialTheme.typography.bodySmall)
				}
			}
			if (showRefreshAction) {
				TextButton(onClick = onRefresh) {
					Text("重新搜索")
				}
			}
		}
	}
}

@Composable
fun RadarDeviceNode(
	device: DeviceInfo,
	isSelected: Boolean,
	enabled: Boolean,
	radarScale: Float,
	onClick: () -> Unit,
	modifier: Modifier,
) {
	val hapticFeedback = LocalHapticFeedback.current
	Column(
		modifier = modifier
			.width(96.dp)
			.clickable(enabled = enabled) {
				hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
				onClick()
			},
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		// The selected node is drawn 6 dp larger than the others.
		val size = if (isSelected) 56.dp else 50.dp
		Surface(
			modifier = Modifier
				.size(size)
				.graphicsLayer {
					// Only enabled, unselected nodes pulse. Otherwise the scale is fixed at 1.
					val scale = if (enabled && !isSelected) radarScale else 1f
					scaleX = scale
					scaleY = scale
				},
			shape = CircleShape,
			color = if (isSelected) AppColors.success else AppColors.accentSoft,
			border = BorderStroke(2.dp, if (isSelected) AppColors.success else AppColors.accent.copy(alpha = 0.28f)),
		) {
			Box(contentAlignment = Alignment.Center) {
				Text(
					if (isSelected) "✓" else "•",
					color = if (isSelected) Color.White else AppColors.accent,
					fontWeight = FontWeight.Bold,
				)
			}
		}
		Spacer(Modifier.height(4.dp))
		Text(
			text = device.deviceName,
			color = AppColors.textPrimary,
			style = MaterialTheme.typography.labelSmall,
			maxLines = 1,
			overflow = TextOverflow.Ellipsis,
		)
		// The transport line is drawn only when transportLabel returns a value.
		device.transportLabel()?.let {
			Text(
				it,
				color = AppColors.textSecondary,
				style = MaterialTheme.typography.labelSmall,
				maxLines = 1,
				overflow = TextOverflow.Ellipsis,
			)
		}
	}
}

@Composable
fun SelectedFileItem(file: SelectedFile) {
	Surface(
		modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
		shape = RoundedCornerShape(12.dp),
		color = AppColors.card,
		border = BorderStroke(1.dp, AppColors.border),
	) {
		Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
			Text(
				file.fileName,
				color = AppColors.textPrimary,
				style = MaterialTheme.typography.bodyMedium,
				maxLines = 1,
				overflow = TextOverflow.Ellipsis,
			)
			Text(formatBytes(file.fileSize), color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
		}
	}
}

@Composable
fun SelectedFileRow(
	file: SelectedFile,
	removable: Boolean,
	onRemove: () -> Unit,
) {
	Surface(
		modifier = Modifier.fillMaxWidth(),
		shape = RoundedCornerShape(16.dp),
		color = AppColors.card,
		border = BorderStroke(1.dp, AppColors.border),
	) {
		Row(
			modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
			verticalAlignment = Alignment.CenterVertically,
		) {
			Column(modifier = Modifier.weight(1f)) {
				Text(
					file.fileName,
					color = AppColors.textPrimary,
					style = MaterialTheme.typography.bodyMedium,
					maxLines = 1,
					overflow = TextOverflow.Ellipsis,
				)
				Text(formatBytes(file.fileSize), color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
			}
			// Removal is hidden rather than disabled while a request or approval is pending.
			if (removable) {
				IconButton(onClick = onRemove) {
					Icon(Icons.Default.Close, contentDescription = "移除", tint = AppColors.textSecondary)
				}
			}
		}
	}
}

@Composable
fun SendConnectionCard(
	info: ConnectionInfo,
	addresses: List<String>,
	onAddressCopied: (String) -> Unit,
	onClose: () -> Unit,
) {
	val context = LocalContext.current
	Surface(
		modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
		shape = RoundedCornerShape(16.dp),
		color = AppColors.card,
		border = BorderStroke(1.dp, AppColors.border),
	) {
		Column(
			modifier = Modifier.fillMaxWidth().padding(16.dp),
			verticalArrangement = Arrangement.spacedBy(10.dp),
		) {
			Row(verticalAlignment = Alignment.CenterVertically) {
				Text(
					"连接信息",
					modifier = Modifier.weight(1f),
					color = AppColors.textPrimary,
					fontWeight = FontWeight.SemiBold,
					style = MaterialTheme.typography.titleSmall,
				)
				TextButton(onClick = onClose) { Text("关闭") }
			}
			// Each address gets its own row and copy action. The callback receives the exact
			// string that was copied.
			addresses.forEach { address ->
				ConnectionValueRow(
					label = "地址",
					value = address,
					emphasized = false,
					copyable = true,
					onCopy = {
						copyToClipboard(context, "地址", address)
						onAddressCopied(address)
					},
				)
			}
			// The port is copyable as plain digits, separately from each address.
			ConnectionValueRow(
				label = "端口",
				value = info.port.toString(),
				emphasized = false,
				copyable = true,
				onCopy = { copyToClipboard(context, "端口", info.port.toString()) },
			)
			ConnectionValueRow(
				label = "连接码",
				value = info.pin,
				emphasized = true,
				copyable = true,
				onCopy = { copyToClipboard(context, "连接码", info.pin) },
			)
		}
	}
}

@Composable
fun SendStatusCard(
	status: TransferStatus,
	itemCount: Int,
	deviceName: String,
	detail: String,
	isDeviceVisible: Boolean,
) {
	val isConnected = status == TransferStatus.CONNECTED
	val isTransferring = status == TransferStatus.TRANSFERRING
	Surface(
		modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
		shape = RoundedCornerShape(18.dp),
		color = AppColors.card,
		border = BorderStroke(if (isConnected) 1.5.dp else 1.dp, if (isConnected) AppColors.success else AppColors.border),
	) {
		Column(
			modifier = Modifier.fillMaxWidth().padding(16.dp),
			verticalArrangement = Arrangement.spacedBy(6.dp),
		) {
			Text(
				deviceName,
				color = AppColors.textPrimary,
				fontWeight = FontWeight.SemiBold,
				style = MaterialTheme.typography.titleMedium,
				maxLines = 1,
				overflow = TextOverflow.Ellipsis,
			)
			// Transferring takes precedence over connected, and connected over merely visible.
			Text(
				when {
					isTransferring -> "正在传输"
					isConnected -> "已连接"
					isDeviceVisible -> "可连接"
					else -> "设备不在线"
				},
				color = if (isConnected) AppColors.success else AppColors.textSecondary,
				style = MaterialTheme.typography.bodySmall,
			)
			// The item summary is shown only when at least one item is selected.
			if (itemCount > 0) {
				Text("已选择 $detail", color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
			}
		}
	}
}

@Composable
fun TransferProgressContent(
	viewModel: QuickTransferViewModel,
	onCancel: () -> Unit,
) {
	val progress = viewModel.uiState.collectAsState().value.transferProgress
	val totalBytes = progress.totalSize
	val transferredBytes = progress.transferredSize
	// A total of zero gives 0 rather than dividing by zero. For example, 512 of 2048 bytes gives
	// 0.25, shown as "25%". Clamping keeps an overshoot at 100%.
	val fraction = if (totalBytes > 0L) (transferredBytes.toFloat() / totalBytes).coerceIn(0f, 1f) else 0f
	Column(
		modifier = Modifier.fillMaxSize().padding(32.dp),
		horizontalAlignment = Alignment.CenterHorizontally,
		verticalArrangement = Arrangement.Center,
	) {
		CircularProgressIndicator(
			progress = fraction,
			modifier = Modifier.size(120.dp),
			color = AppColors.accent,
			strokeWidth = 6.dp,
		)
		Spacer(modifier = Modifier.height(20.dp))
		Text(
			"${(100 * fraction).toInt()}%",
			color = AppColors.textPrimary,
			fontWeight = FontWeight.Bold,
			style = MaterialTheme.typography.headlineLarge,
		)
		Spacer(modifier = Modifier.height(8.dp))
		Text(progress.currentFile, color = AppColors.textPrimary, style = MaterialTheme.typography.bodyMedium)
		Text(
			"${formatBytes(transferredBytes)} / ${formatBytes(progress.totalSize)}",
			color = AppColors.textSecondary,
			style = MaterialTheme.typography.bodySmall,
		)
		Text(
			"${progress.currentFileIndex}/${progress.totalFiles} 个文件",
			color = AppColors.textSecondary,
			style = MaterialTheme.typography.bodySmall,
		)
		val speed = progress.speedBytesPerSec
		// Speed is shown only when it is positive.
		if (speed > 0L) {
			Text("当前速度 ${formatBytes(speed)}/s", color = AppColors.success, style = MaterialTheme.typography.bodySmall)
		}
		Spacer(modifier = Modifier.height(24.dp))
		OutlinedButton(
			onClick = onCancel,
			modifier = Modifier.fillMaxWidth().height(52.dp),
			shape = RoundedCornerShape(16.dp),
			colors = ButtonDefaults.outlinedButtonColors(contentColor = AppColors.danger),
			border = BorderStroke(1.dp, AppColors.danger.copy(alpha = 0.5f)),
		) { Text("取消传输") }
	}
}

@Composable
fun TransferRadar(
	devices: List<DeviceInfo>,
	onDeviceClick: (DeviceInfo) -> Unit,
) {
	// The radar shows at most the first 4 devices. The caption below still counts all of them.
	val visibleDevices = devices.take(4)
	val revealedDevices = remember { mutableStateMapOf<String, Boolean>() }
	// The pulse runs from 0.96 to 1.05 over 1400 ms and reverses each cycle.
	val radarScale = rememberInfiniteTransition().animateFloat(
		initialValue = 0.96f,
		targetValue = 1.05f,
		animationSpec = infiniteRepeatable(tween(1400), RepeatMode.Reverse),
	)
	// Keyed on the ordered id list, so adding, removing or reordering devices re-runs the effect.
	LaunchedEffect(visibleDevices.map { it.deviceId }) {
		val ids = visibleDevices.map { it.deviceId }.toSet()
		// Drops ids that are no longer shown, so the map holds only the visible devices.
		revealedDevices.keys.retainAll(ids)
		// Marks every shown device as revealed. Nodes render only for ids set to true.
		visibleDevices.forEach { device -> revealedDevices[device.deviceId] = true }
	}
	Surface(
		modifier = Modifier.fillMaxWidth(),
		shape = RoundedCornerShape(30.dp),
		color = AppColors.card,
		border = BorderStroke(1.dp, AppColors.border),
	) {
		Column(
			modifier = Modifier.fillMaxWidth().padding(20.dp),
			horizontalAlignment = Alignment.CenterHorizontally,
			verticalArrangement = Arrangement.spacedBy(12.dp),
		) {
			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.SpaceEvenly,
			) {
				visibleDevices.forEach { device ->
					if (revealedDevices[device.deviceId] == true) {
						// Radar nodes are never drawn as selected here. Selection moves the screen
						// to ContentSelectionContent.
						RadarDeviceNode(
							device = device,
							isSelected = false,
							enabled = true,
							radarScale = radarScale.value,
							onClick = { onDeviceClick(device) },
							modifier = Modifier,
						)
					}
				}
			}
			Text(
				if (devices.isEmpty()) "正在搜索附近设备…" else "发现 ${devices.size} 台设备",
				color = AppColors.textSecondary,
				style = MaterialTheme.typography.bodySmall,
			)
		}
	}
}

@Composable
fun TransferTypeButton(
	label: String,
	icon: ImageVector,
	selected: Boolean,
	enabled: Boolean,
	modifier: Modifier,
	onClick: () -> Unit,
) {
	Surface(
		onClick = onClick,
		modifier = modifier.height(72.dp),
		enabled = enabled,
		shape = RoundedCornerShape(16.dp),
		color = if (selected) AppColors.accentSoft else AppColors.card,
		border = BorderStroke(if (selected) 1.5.dp else 1.dp, if (selected) AppColors.accent else AppColors.border),
	) {
		Column(
			modifier = Modifier.fillMaxSize(),
			verticalArrangement = Arrangement.Center,
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			Icon(icon, contentDescription = null, tint = if (selected) AppColors.accent else AppColors.textSecondary)
			Spacer(Modifier.height(4.dp))
			Text(
				label,
				color = if (selected) AppColors.accent else AppColors.textPrimary,
				style = MaterialTheme.typography.labelMedium,
			)
		}
	}
}

/**
 * Replaces the primary clip and shows a toast naming the copied field by its label.
 */
fun copyToClipboard(context: Context, label: String, text: String) {
	// Every Android Context returns a ClipboardManager for this service name, so the cast holds.
	val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
	clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
	Toast.makeText(context, "$label 已复制", Toast.LENGTH_SHORT).show()
}
