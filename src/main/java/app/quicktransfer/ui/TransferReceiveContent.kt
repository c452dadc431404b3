/*
 * Shows the receive-side status row: a check icon, a headline and a detail line that change with
 * whether a batch result exists, and a button that resets the transfer. All text comes from one
 * snapshot of the UI state read during composition.
 */
package app.quicktransfer.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

@Composable
internal fun TransferReceiveContent(
    uiState: State<QuickTransferUiState>,
    viewModel: QuickTransferViewModel,
    context: Context,
) {
    val s = uiState.value
    Row(
        modifier = Modifier
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Icon(Icons.Default.CheckCircle, null, tint = AppColors.accent)
        Column(modifier = Modifier.weight(1f)) {
            // Photo wording is used only when the received count equals the image count, that is,
            // every received item was an image. With nothing received, both counts are 0, so the
            // photo wording still applies.
            val summary = if (s.sessionReceivedCount == s.sessionReceivedImageCount) {
                "${s.sessionReceivedCount} 张照片"
            } else {
                "${s.sessionReceivedCount} 项"
            }
            // A non-null result marks a finished batch. While it is null, the row reports the
            // running total and says it is waiting for the other side to send more.
            Text(
                if (s.result != null) "接收完成" else "本次连接已接收 $summary",
                color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold,
            )
            Text(
                if (s.result != null) {
                    "本批 ${s.result?.successCount ?: 0} 项 · 累计 $summary"
                } else {
                    "正在等待对方继续发送"
                },
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Whichever label the button shows, a click resets the view model's transfer first and
        // then MediaPickHolder.
        TextButton(onClick = {
            viewModel.resetTransfer()
            MediaPickHolder.reset()
        }) {
            Text(if (s.result != null) "接收下一批" else "停止等待", color = AppColors.accent)
        }
    }
}
