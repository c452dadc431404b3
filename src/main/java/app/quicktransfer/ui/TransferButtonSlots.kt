/*
 * Renders a label or a cache-management section chosen by an integer kind. It reads the captured
 * State's value on each call and casts it: kinds 0 and 1 expect QuickTransferUiState, and all
 * other kinds expect CacheStats.
 */
package app.quicktransfer.ui

import android.os.Build
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.settings.ui.CacheManagementContent
import app.settings.ui.CacheStats
import app.theme.AppColors

/**
 * 状态捕获的 Lambda：按 kind 渲染按钮文字或缓存管理列表项。
 */
internal class TransferButtonSlots(
    private val kind: Int,
    private val state: State<Any?>,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> { // 接收页：查看已接收内容的按钮文字
                // The cast throws ClassCastException if the state holds a different type, so the
                // kind must match what the state carries.
                val s = state.value as QuickTransferUiState
                Text(
                    text = if (s.sessionReceivedImageCount > 0) {
                        // With at least one received image, API 29 (Q) and newer get the gallery
                        // wording, and older versions get the photo wording.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "在相册中查看" else "查看照片"
                    } else {
                        "查看文件"
                    },
                    color = AppColors.textPrimary,
                )
            }
            1 -> { // 发送完成页：返回或结束快传的按钮文字
                val s = state.value as QuickTransferUiState
                Text(
                    text = if (s.isAppShareMode) "返回" else "结束快传",
                    color = AppColors.textAccent,
                )
            }
            2 -> { // 缓存管理列表项
                CacheManagementContent.CacheSummarySection(state.value as CacheStats)
            }
            else -> { // 缓存管理列表项
                CacheManagementContent.CacheDetailSection(state.value as CacheStats)
            }
        }
    }
}
