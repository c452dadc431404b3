package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Button labels of the transfer history: the batch-delete confirm and the switch into selection mode. */
internal object NavAction {
    val buttonContent: @Composable RowScope.() -> Unit = { Text("刪除") }
    val selectModeLabel: @Composable RowScope.() -> Unit = { Text("选择") }
}
