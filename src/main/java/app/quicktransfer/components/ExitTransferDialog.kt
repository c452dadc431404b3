package app.quicktransfer.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** Asks before leaving quick transfer; the text warns when a transfer would be cancelled. */
@Composable
fun ExitTransferDialog(
    isTransferring: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("退出快传") },
        text = { Text(if (isTransferring) "正在传输文件，退出将取消本次传输。" else "退出后将断开当前连接。") },
        confirmButton = { TextButton(onClick = onConfirm) { Text("退出") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}
