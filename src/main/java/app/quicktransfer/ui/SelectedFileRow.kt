/*
 * Shows one selected transfer file as a row: a type icon, then the title and formatted size
 * stacked in a column, then a remove button. The icon follows the file type. The title prefers the
 * metadata app name over the file name. The button only forwards clicks to onRemove and can be
 * disabled through enabled, so the caller owns the list and decides when it may change.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.FileType
import app.transfer.TransferFile

@Composable
fun SelectedFileRow(
    item: TransferFile,
    onRemove: () -> Unit,
    enabled: Boolean
) {
    // Any type other than image, video or document gets the generic file icon.
    val iconVector = when (item.fileType) {
        FileType.IMAGE -> Icons.Filled.Image
        FileType.VIDEO -> Icons.Filled.Videocam
        FileType.DOCUMENT -> Icons.Filled.Description
        else -> Icons.Filled.InsertDriveFile
    }

    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description, so screen readers skip it; the title text carries
        // the meaning.
        Icon(
            imageVector = iconVector,
            contentDescription = null,
            tint = AppColors.iconTint,
            modifier = Modifier.size(22.dp)
        )
        // weight(1f) gives the column all the width left after the icon and button. A long title
        // is then cut with an ellipsis instead of pushing the remove button off the row.
        Column(
            modifier = Modifier
                .weight(1f)
        ) {
            // When metadata is null or its appName is null, the file name is shown. Keeping it to
            // one line keeps every row the same height.
            Text(
                text = item.metadata?.appName ?: item.fileName,
                color = AppColors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = formatBytes(item.fileSize),
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // When enabled is false, taps are ignored. The row never removes the item itself.
        IconButton(
            onClick = onRemove,
            enabled = enabled
        ) {
            // Screen readers announce this content description for the close button; it is not
            // shown on screen.
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "\u79fb\u9664",
                tint = AppColors.iconTint
            )
        }
    }
}
