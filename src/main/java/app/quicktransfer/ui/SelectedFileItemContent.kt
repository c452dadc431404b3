/*
 * Draws one row for a file chosen for transfer: a 42dp rounded tile, then a title and a size line.
 * The tile's background and glyph both follow the item's file type. An APK that carries a Base64
 * icon shows that decoded image in place of a glyph. The text prefers APK metadata over the raw
 * file name.
 */
package app.quicktransfer.ui

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Android
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.VideoFile
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.FileType
import app.transfer.TransferFile

@Composable
internal fun SelectedFileItemContent(item: TransferFile) {
    Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        Surface(modifier = Modifier.size(42.dp), shape = RoundedCornerShape(8.dp),
            color = when (item.fileType) {
                FileType.IMAGE, FileType.VIDEO -> AppColors.mediaBackground
                FileType.APK -> AppColors.apkBackground
                else -> AppColors.fileBackground
            }) {
            Box(contentAlignment = Alignment.Center) {
                when {
                    // Branch order matters: this APK-with-icon case must stay above the plain APK
                    // case, or APKs would never show their embedded icon.
                    item.fileType == FileType.APK && !item.displayIconBase64.isNullOrBlank() -> {
                        val b64 = item.displayIconBase64
                        // Keyed on the string, so decoding runs only when the icon string changes
                        // and not on every recomposition; malformed Base64 is caught and yields
                        // null.
                        val decoded = remember(b64) {
                            try { android.util.Base64.decode(b64, android.util.Base64.DEFAULT) } catch (e: Exception) { null }
                        }
                        // BitmapFactory returns null when the bytes are not a decodable image, so
                        // both failure paths end at the glyph fallback below.
                        val bmp = remember(decoded) { decoded?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } }
                        if (bmp != null) {
                            Image(bitmap = bmp.asImageBitmap(), contentDescription = null,
                                contentScale = ContentScale.Crop, modifier = Modifier.size(42.dp).clip(RoundedCornerShape(8.dp)))
                        } else {
                            Icon(Icons.Default.Android, null, tint = AppColors.textSecondary, modifier = Modifier.size(22.dp))
                        }
                    }
                    // Reached for APKs whose icon string is null or blank.
                    item.fileType == FileType.APK -> Icon(Icons.Default.Android, null, tint = AppColors.textSecondary, modifier = Modifier.size(22.dp))
                    item.fileType == FileType.IMAGE -> Icon(Icons.Default.Image, null, tint = AppColors.textSecondary, modifier = Modifier.size(22.dp))
                    item.fileType == FileType.VIDEO -> Icon(Icons.Default.VideoFile, null, tint = AppColors.textSecondary, modifier = Modifier.size(22.dp))
                    else -> Icon(Icons.Default.Description, null, tint = AppColors.textSecondary, modifier = Modifier.size(22.dp))
                }
            }
        }
        Column(Modifier.weight(1f)) {
            // Shows the app name when the metadata and its app name are both present, otherwise
            // the file name, cut to one line with an ellipsis.
            Text(item.metadata?.appName ?: item.fileName, color = AppColors.textPrimary,
                style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // With a non-blank version name such as "2.1", the line shows a version label, "2.1",
            // a dot and the formatted size; otherwise it shows only the formatted size.
            Text(
                item.metadata?.versionName?.takeIf { it.isNotBlank() }?.let { "版本 $it · ${formatBytes(item.fileSize)}" }
                    ?: formatBytes(item.fileSize),
                style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary,
            )
        }
    }
}
