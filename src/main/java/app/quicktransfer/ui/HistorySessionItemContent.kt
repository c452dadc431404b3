/*
 * Renders the body of one transfer-history entry: a header row with an optional checkbox, a round
 * direction badge, a title and summary text, and an optional close button, followed by the
 * received files for incoming sessions. The selectable flag switches between two modes: in
 * selection mode the checkbox is shown and the close button is hidden, and otherwise the reverse.
 * Because files.value is read during composition, the entry recomposes when the list held by that
 * state changes. Each file row gets the same view model that is passed in here.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.convert.ActionCallback
import app.theme.AppColors
import app.transfer.ContentItem
import app.transfer.SessionRole
import app.transfer.TransferFile
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun HistorySessionItemContent(
    item: ContentItem,
    selectable: Boolean,
    checked: Boolean,
    onCheckedChange: () -> Unit,
    onClick: () -> Unit,
    files: State<List<TransferFile>>,
    viewModel: QuickTransferViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (selectable) {
                // The new boolean from the checkbox is dropped and onCheckedChange is only told
                // that a toggle happened, so the caller must flip its own state; checked is
                // display-only.
                Checkbox(checked = checked, onCheckedChange = { onCheckedChange() })
                Spacer(modifier = Modifier.width(8.dp))
            }
            // The badge colour depends on the direction: SENDER uses AppColors.j and any other
            // role uses AppColors.l.
            Surface(
                modifier = Modifier.size(40.dp),
                shape = CircleShape,
                color = if (item.direction == SessionRole.SENDER) AppColors.j else AppColors.l
            ) {
                SessionDirectionIcon(item)
            }
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives the text column all the width left over, so the fixed-size badge
            // and close button are never squeezed.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = if (item.direction == SessionRole.SENDER) "\u53D1\u9001\u7ED9 ${item.peerName}" else "\u63A5\u6536\u81EA ${item.peerName}",
                    color = AppColors.f,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The summary joins completed/total counts, the formatted size and the timestamp.
                // For example, 3 of 5 files shows "3/5". The timestamp is passed to Date as epoch
                // milliseconds and formatted as MM/dd HH:mm in the device locale.
                Text(
                    text = "${item.completedCount}/${item.totalCount} \u4E2A\u6587\u4EF6 \u00B7 ${formatFileSize(item.size)} \u00B7 ${SimpleDateFormat("MM/dd HH:mm", Locale.getDefault()).format(Date(item.timestamp))}",
                    color = AppColors.g,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The close button exists only outside selection mode, and it is the only place in
            // this composable where onClick is wired.
            if (!selectable) {
                IconButton(onClick = onClick) {
                    Icon(Icons.Default.Close, contentDescription = "\u5220\u9664")
                }
            }
        }
        // Both checks are needed: sent sessions never list files here, and an empty list would add
        // nothing below the header.
        if (item.direction == SessionRole.RECEIVER && files.value.isNotEmpty()) {
            for (file in files.value) {
                ReceivedFileRow(file, viewModel)
            }
        }
    }
}
