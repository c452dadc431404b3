/*
 * Draws a full-width receive-progress card from a TransferProgress snapshot plus a caller-supplied
 * fraction and percentage. A header row pairs a title and the current file name with a large
 * percentage. Below it come a progress bar, a row of byte totals and file counts, and an optional
 * speed line. Nothing here derives progress or percent from the state, so all three arguments are
 * shown as passed.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.quicktransfer.TransferProgress
import app.theme.AppColors

@Composable
internal fun ReceiveProgressCard(
    progress: Float,
    state: TransferProgress,
    percent: Int
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Weight 1f gives this column the width left after the percentage text, so the
            // one-line file name cannot push the percentage out of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "接收进度",
                    color = AppColors.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                // Shows a placeholder until the first file name is known
                Text(
                    text = state.currentFile.takeIf { it.isNotBlank() } ?: "正在准备接收文件",
                    color = AppColors.textSecondary,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Text(
                text = "$percent%",
                color = AppColors.accent,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )
        }
        // The bar takes progress as a fraction of the track, so 0.5f fills half of it whatever the
        // percent label says.
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp),
            color = AppColors.accent,
            trackColor = AppColors.track
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Transferred and total sizes go through the same formatBytes helper that the speed
            // line uses.
            Text(
                text = "${formatBytes(state.transferredSize)} / ${formatBytes(state.totalSize)}",
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
            // Index and count print unformatted, so file 2 of 5 reads 2/5.
            Text(
                text = "${state.currentFileIndex}/${state.totalFiles} 个文件",
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // The speed line appears only for a positive rate, so a rate of zero, as before any bytes
        // arrive, removes the line.
        if (state.speedBytesPerSec > 0L) {
            Text(
                text = "当前速度 ${formatBytes(state.speedBytesPerSec)}/s",
                color = AppColors.infoText,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
