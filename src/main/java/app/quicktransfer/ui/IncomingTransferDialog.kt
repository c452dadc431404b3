package app.quicktransfer.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.transfer.TransferOffer

/**
 * Asks the receiver whether to allow an incoming quick-transfer connection. Dismissing the dialog
 * counts as a refusal.
 */
@Composable
fun IncomingTransferDialog(offer: TransferOffer, onReject: ActionState, onAccept: ActionState) {
    AlertDialog(
        onDismissRequest = onReject,
        confirmButton = { TextButton(onClick = onAccept) { Text("允许") } },
        dismissButton = { TextButton(onClick = onReject) { Text("拒绝") } },
        title = { Text("快传连接请求") },
        text = { IncomingTransferDialogContent(offer) },
    )
}
