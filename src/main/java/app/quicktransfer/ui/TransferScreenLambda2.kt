package app.quicktransfer.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import com.dalvovio.feature.deviceinfo.ui.DeviceInfoViewModel
import com.dalvovio.feature.ralretor.ui.RalreTorViewModel
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import deviceinfo.ui.DeviceInfoContent
import deviceinfo.ui.DeviceInfoUiState
import deviceinfo.ui.CopyEnvironmentInfoAction
import ralretor.ui.RalreTorUiState
import ralretor.ui.ralreTorContent
import app.garviro.ui.LambdaDispatcher

/** 发送页列表中的连接信息卡片项 */
internal fun sendConnectionItem(
    copied: MutableState<Boolean>,
    uiState: State<QuickTransferUiState>,
    viewModel: QuickTransferViewModel
): @Composable LazyItemScope.() -> Unit = {
    val connectionInfo = uiState.value.connectionInfo
    val discoveredDevices = uiState.value.discoveredDevices
    val onCopyAll = TransferUrisHandler(viewModel, 0)
    val onCopied: () -> Unit = remember(copied) { MutableStateLambda(copied, 12) }
    SendConnectionCard(connectionInfo, discoveredDevices, onCopyAll, onCopied)
}

/** 设备信息页的主体内容 */
internal fun deviceInfoScreenBody(
    uiState: State<DeviceInfoUiState>,
    viewModel: DeviceInfoViewModel,
    clipboardManager: ClipboardManager
): @Composable (Modifier) -> Unit = { modifier ->
    DeviceInfoContent(
        uiState.value.deviceInfo,
        modifier,
        CopyEnvironmentInfoAction(viewModel, clipboardManager, 1)
    )
}

/** 网络诊断页的主体内容 */
internal fun ralreTorScreenBody(
    viewModel: RalreTorViewModel,
    uiState: State<RalreTorUiState>,
    clipboardManager: ClipboardManager
): @Composable (Modifier) -> Unit = { modifier ->
    ralreTorContent(
        uiState.value,
        modifier,
        viewModel::startDiagnosis,
        viewModel::cancelDiagnosis,
        LambdaDispatcher(19, viewModel, clipboardManager)
    )
}
