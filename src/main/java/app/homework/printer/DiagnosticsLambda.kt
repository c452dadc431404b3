/*
 * Turns the view model's selected printer, selected file, logs, error and suggestion into a
 * multi-line diagnosis report and stores it in a Compose text state. It also forwards a typed host
 * to the view model's connect call. Both classes are no-argument click handlers that read their
 * inputs only when invoked, so each click sees the latest values.
 */
package app.homework.printer

import android.os.Build
import androidx.compose.runtime.MutableState
import com.dalvovio.feature.homework.print.LearningPrintViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class DiagnosticsLambda(
    private val viewModel: LearningPrintViewModel,
    private val diagnosisText: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // trimEnd removes the newline left by the final appendLine.
        diagnosisText.value = buildString {
            appendLine("【学习资料打印诊断】")
            appendLine("时间：" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
            appendLine("App：1.2.4 (124)")
            appendLine("设备：${Build.MANUFACTURER} ${Build.MODEL}")
            appendLine("系统：Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
            appendLine("打印机：${viewModel.selectedPrinter?.displayName() ?: "未识别"}")
            // Each field falls back to a dash on its own, so having no selected printer gives
            // three dashes on this line.
            appendLine("协议：${viewModel.selectedPrinter?.protocolName() ?: "-"} · 端口：${viewModel.selectedPrinter?.port ?: "-"} · 来源：${viewModel.selectedPrinter?.source ?: "-"}")
            appendLine("文件大小：${viewModel.selectedFile?.length() ?: 0L} 字节")
            appendLine("状态过程：")
            if (viewModel.logs.isEmpty()) {
                appendLine("  （无）")
            } else {
                viewModel.logs.forEach { appendLine("  $it") }
            }
            appendLine("错误：${viewModel.uiState.value.error ?: "无"}")
            appendLine("建议：${viewModel.uiState.value.suggestion ?: "无"}")
        }.trimEnd()
    }
}

// Connects to the host typed into the given text state.
private class ManualConnectLambda(
    private val viewModel: LearningPrintViewModel,
    private val hostText: MutableState<String>,
) : () -> Unit {
    /**
     * The text is passed exactly as typed, with no trimming.
     */
    override fun invoke() {
        viewModel.connectPrinter(hostText.value)
    }
}
