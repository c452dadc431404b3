/*
 * Collects the coordinator's task flow and maps each task state to a user message written into
 * state; this suspends for as long as the flow keeps emitting.
 */
package app.normenix.ui

import com.dalvovio.feature.normenix.ui.NormeNixViewModel
import kotlinx.coroutines.flow.update

suspend fun NormeNixViewModel.collectTaskFlow() {
    coordinator.task.collect { task ->
        if (task == null) return@collect
        // Running and Verifying yield null, which clears any earlier message.
        val nextMessage = when (val current = task.state) {
            DownloadTaskState.WaitingWifi -> "已加入队列，等待 Wi-Fi 后自动下载"
            DownloadTaskState.Running -> null
            DownloadTaskState.Installing -> "下载完成，正在打开安装确认"
            DownloadTaskState.Completed -> "安装已提交，系统会进行最终确认"
            DownloadTaskState.Failed -> "下载失败，请稍后重试"
            is DownloadTaskState.Verifying -> null
            is DownloadTaskState.InstallReady -> "下载完成，正在打开安装确认"
            is DownloadTaskState.InstalledUnverified -> "安装已提交，系统会进行最终确认"
            is DownloadTaskState.ManualAuthorizationRequired -> "请先授予安装权限"
            is DownloadTaskState.Cancelled -> "任务已取消，临时文件已清理"
            is DownloadTaskState.RecoverableFailure -> {
                // NETWORK_REQUEST always gets the generic failure message, and so does an empty
                // code; any other code is shown as it stands.
                when (current.code) {
                    DownloadErrorCode.NETWORK_REQUEST -> "下载失败，请稍后重试"
                    else -> current.code
                        .ifEmpty { "下载失败，请稍后重试" }
                }
            }
        }
        // A null task never reaches this line, so the last message stays.
        _state.update { it.copy(message = nextMessage) }
    }
}
