/*
 * Shows a centred, full-width note as a lazy-list item: only devices now waiting to receive are
 * listed, and nothing is sent until the other side confirms.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun LazyItemScope.TransferSendHintItem() {
    // The 10dp horizontal padding keeps wrapped lines off the list edges.
    Text(
        text = "仅展示当前正在等待接收的设备。选错也不会直接发送，对方确认后才会开始传输。",
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp),
        style = MaterialTheme.typography.bodySmall,
        color = AppColors.textSecondary,
        textAlign = TextAlign.Center
    )
}
