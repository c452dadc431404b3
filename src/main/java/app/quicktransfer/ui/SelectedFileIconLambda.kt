/*
 * Chooses a Material icon for one transfer file from its type and draws it with padding and tint.
 * Image, video and document types get their own icons, and every other type gets the generic file
 * icon.
 */
package app.quicktransfer.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.FileType
import app.transfer.TransferFile

/**
 * 状态捕获的文件类型图标 Lambda。
 */
internal class SelectedFileIconLambda(
    private val fileItem: TransferFile,
) {
    @Composable
    operator fun invoke() {
        // The else branch covers every FileType not named above, so the when needs no exhaustive
        // match.
        val vector = when (fileItem.fileType) {
            FileType.IMAGE     -> Icons.Default.Image
            FileType.VIDEO     -> Icons.Default.Videocam
            FileType.DOCUMENT  -> Icons.Default.Description
            else               -> Icons.Default.InsertDriveFile
        }
        // With contentDescription set to null, accessibility services treat the icon as
        // decorative.
        Icon(
            imageVector = vector,
            contentDescription = null,
            modifier = Modifier.padding(10.dp),
            tint = AppColors.iconTint,
        )
    }
}
