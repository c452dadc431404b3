package app.homework.printer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Labels of the printer dialogs' text buttons and fields, shared by the dialog content classes. */
internal object PrintDialogActions {
    val printDiagnosticLabel: @Composable RowScope.() -> Unit = { Text("生成诊断信息") }
    val printHistoryLabel: @Composable RowScope.() -> Unit = { Text("打印记录") }
    val renameLabel: @Composable RowScope.() -> Unit = { Text("重命名") }
    val printerNameLabel: @Composable () -> Unit = { Text("打印机名称") }
    val clearHistoryLabel: @Composable RowScope.() -> Unit = { Text("清空") }
    val renameConfirmLabel: @Composable RowScope.() -> Unit = { Text("保存") }
}
