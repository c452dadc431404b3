/*
 * Shows one received file as a row: an icon picked from the file type, then the name and formatted
 * size stacked in a column, then a button that opens the file.
 */
package app.quicktransfer.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Android
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.transfer.FileType
import app.transfer.TransferFile
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

/** One received file of a history session: type icon, name, size and an open button. */
@Composable
fun ReceivedFileRowContent(file: TransferFile, viewModel: QuickTransferViewModel, context: Context) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // IMAGE, VIDEO and APK each get their own icon. Any other FileType value gets the generic
        // document icon.
        val icon = when (file.fileType) {
            FileType.IMAGE -> Icons.Default.Image
            FileType.VIDEO -> Icons.Default.Videocam
            FileType.APK -> Icons.Default.Android
            else -> Icons.AutoMirrored.Filled.InsertDriveFile
        }
        // The icon has no content description, because the file name next to it already names the
        // row.
        Icon(icon, contentDescription = null)
        // weight(1f) lets the column fill the space between the icon and the button, which keeps
        // the button at the row's end. A long name stays on one line and ends with an ellipsis.
        Column(modifier = Modifier.weight(1f)) {
            Text(file.fileName, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(formatFileSize(file.fileSize), style = MaterialTheme.typography.bodySmall)
        }
        // openReceivedFile is called on the class itself and given the composable's current
        // context, so opening does not go through the viewModel parameter.
        TextButton(onClick = { QuickTransferViewModel.openReceivedFile(context, file) }) { Text("打开") }
    }
}
