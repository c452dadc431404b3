/*
 * Takes the URIs returned by the file picker and either merges them into the view model's uiState
 * or rejects them with a status message. handle() refuses input while an offer is pending or a
 * connection is in progress. It then caps the count and reads files on the IO dispatcher through
 * validateAndCacheFile. Finally it checks the combined size and writes the merged list, along with
 * a stage derived from any existing selected target.
 */
package app.quicktransfer.ui

import android.net.Uri
import app.transfer.Connecting
import app.transfer.Searching
import app.transfer.TargetSelected
import app.transfer.TransferFile
import app.quicktransfer.AnalyticsTracker
import logging.AppLogger
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 文件选择结果的处理逻辑。
 *
 * 负责:
 * 1. 校验是否可接受新文件 (pendingOffer / stage)
 * 2. 数量预检
 * 3. 在 IO 线程读取文件
 * 4. 累计大小校验 & 超限清理
 * 5. 最终 selectedFiles 写入及目标恢复
 */
internal class PickedFilesHandler(
    private val viewModel: QuickTransferViewModel,
    private val selectedFiles: List<Uri>
) {
    /**
     * Merges picked files into uiState.selectedFiles within the 20-file and total-size caps; every
     * exit after the busy check resets isPreparingFiles.
     */
    suspend fun handle() {
        val mutable = viewModel.uiState
        val state = mutable.value
        // This return comes before isPreparingFiles is set, so a busy screen keeps its state, and
        // the event records why the result was dropped.
        if (state.pendingOffer != null || state.stage is Connecting) {
            AnalyticsTracker.logEvent(
                "picker_result_ignored",
                arrayOf(
                    "count" to selectedFiles.size,
                    "pendingOffer" to (state.pendingOffer != null),
                    "stage" to state.stage::class.java.simpleName
                )
            )
            return
        }

        AnalyticsTracker.logEvent("picker_result", arrayOf("count" to selectedFiles.size))
        AppLogger.tag("QuickTransfer")
        AppLogger.logDebug(selectedFiles.size)
        mutable.value = mutable.value.copy(
            isPreparingFiles = true,
            statusMessage = null
        )

        val existingFiles = mutable.value.selectedFiles
        // Example: with 15 files already selected, remainingSlots is 5, so picking 8 takes the
        // first 5 and counts 3 as ignored.
        val remainingSlots = 20 - existingFiles.size
        if (remainingSlots <= 0) {
            mutable.value = mutable.value.copy(
                isPreparingFiles = false,
                statusMessage = "单次最多发送 20 个文件，请先移除部分内容"
            )
            return
        }

        val acceptedRequests = selectedFiles.take(remainingSlots)
        val ignoredRequestCount = selectedFiles.size - acceptedRequests.size

        val readFiles: List<TransferFile> = try {
            withContext(Dispatchers.IO) {
                // index is the position within the accepted batch; a null result drops that file,
                // and it is later counted as rejected.
                acceptedRequests.mapIndexedNotNull { index, request ->
                    viewModel.validateAndCacheFile(request, index, existingFiles)
                }
            }
        } catch (e: CancellationException) {
            // This branch sits before the generic Exception branch because CancellationException
            // is itself an Exception; the flag is reset and cancellation is rethrown.
            mutable.value = mutable.value.copy(isPreparingFiles = false)
            throw e
        } catch (e: Exception) {
            AppLogger.tag("QuickTransfer")
            AppLogger.logError()
            // Any read failure discards the whole batch, which then falls into the
            // unreadable-files message below.
            emptyList()
        }

        if (readFiles.isEmpty()) {
            mutable.value = mutable.value.copy(
                isPreparingFiles = false,
                statusMessage = "无法读取所选文件"
            )
            return
        }

        // 累计大小预检
        val pending = readFiles
        val merged = existingFiles + pending
        val totalBytes = merged.sumOf { it.fileSize }

        // The cap of 4294967296 bytes (4 GiB) applies to old plus new files together, and
        // exceeding it rejects the entire new batch rather than just the overflow.
        if (totalBytes > 4294967296L) {
            // Only files from this batch have their localUri passed for deletion; previously
            // selected files stay in place.
            pending.forEach { file ->
                file.localUri?.let { viewModel.deleteSelectedFile(it) }
            }
            mutable.value = mutable.value.copy(
                isPreparingFiles = false,
                statusMessage = "所选文件总大小 ${QuickTransferViewModel.formatSize(totalBytes)} 超过单次传输上限 " +
                        QuickTransferViewModel.formatSize(4294967296L)
            )
            return
        }

        // Kept separate from statusMessage, so both can show at once.
        val sizeWarningMessage = when {
            // Between 2147483648 and 4294967296 bytes the files are still added, with a warning to
            // keep the app in the foreground.
            totalBytes > 2147483648L ->
                "文件总大小 ${QuickTransferViewModel.formatSize(totalBytes)}，" +
                        "传输可能需要较长时间，建议保持 App 在前台"
            else -> null
        }

        // Example: 5 accepted and 4 read gives rejectedCount 1; if 3 were also ignored, the
        // combined message is used.
        val rejectedCount = acceptedRequests.size - pending.size
        val inlineMessage = when {
            ignoredRequestCount > 0 && rejectedCount > 0 ->
                "最多发送 20 个文件；另有 $rejectedCount 个文件无法读取或超过大小上限"
            ignoredRequestCount > 0 ->
                "已加入前 ${acceptedRequests.size} 个文件，单次最多发送 20 个"
            rejectedCount > 0 ->
                "有 $rejectedCount 个文件无法读取或超过剩余传输上限，未加入发送清单"
            else -> null
        }

        val keepSelectedTarget = mutable.value.selectedTarget

        AppLogger.tag("QuickTransfer")
        AppLogger.logDebug(pending.size, totalBytes)

        // The stage becomes TargetSelected with the merged count when a target was already chosen,
        // or otherwise Searching with the currently discovered devices; pendingOffer is cleared in
        // both cases.
        mutable.value = mutable.value.copy(
            isPreparingFiles = false,
            selectedFiles = merged,
            selectedFilesTotalSize = totalBytes,
            statusMessage = inlineMessage,
            sizeWarning = sizeWarningMessage,
            selectedTarget = keepSelectedTarget,
            pendingOffer = null,
            stage = if (keepSelectedTarget != null) {
                TargetSelected(merged.size, keepSelectedTarget)
            } else {
                Searching(
                    selectedCount = merged.size,
                    peers = mutable.value.discoveredDevices
                )
            }
        )
    }
}
