/*
 * Composes a lazy list item holding one row of four send type buttons: photos, videos, files and
 * APK. Each button compares its index with selectedTab to show selection. All of them are disabled
 * while the UI state reports that files are being prepared. Each click goes to a PickFileAction
 * built with that index, the picker launcher and the shared states.
 */
package app.quicktransfer.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.transfer.ConnectionState
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

/**
 * 发送类型标签内容组件
 */
class SendTypeTabsContent(
    private val selectedTab: MutableState<Int>,
    private val uiState: State<QuickTransferUiState>,
    private val sendActions: ConnectionState,
    private val viewModel: QuickTransferViewModel,
    private val filePicker: ManagedActivityResultLauncher<Array<String>, *>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // 发送选项类型按钮（照片/视频/文件/APK）
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The list index is the tab number, so 照片 is 0 and APK is 3; with selectedTab at 2,
            // only the 文件 button is marked selected.
            listOf("照片" to Icons.Filled.Image, "视频" to Icons.Filled.Videocam, "文件" to Icons.Filled.InsertDriveFile, "APK" to Icons.Filled.Description).forEachIndexed { i, (label, icon) ->
                val selected = selectedTab.value == i
                // 准备中禁用类型按钮
                val enabled = !uiState.value.isPreparingFiles
                // Equal weights split the row into four buttons of the same width after the three
                // 8dp gaps.
                TransferTypeButton(
                    label, icon, selected, enabled, Modifier.weight(1f),
                    PickFileAction(sendActions, viewModel, i, filePicker, uiState, selectedTab)
                )
            }
        }
    }
}
