/*
 * Lays out one app row inside a card column: the app icon, a title with a version-and-size line
 * under it, and a share button on the right. The title falls back to the package name, the size is
 * formatted from the byte count, and the button's enabled state and inner content come from the
 * flags passed in.
 */
package applist.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.inspector.model.AppInfo
import app.theme.AppColors
import java.util.Locale

class ShareAppRowCardContent(val appInfo: AppInfo, val onShareClick : () -> Unit, val enabled : Boolean, val useHighlight : Boolean) {
    
    @Composable
    operator fun ColumnScope.invoke() {
        val appInfo = this@ShareAppRowCardContent.appInfo
        // A name that is empty or only whitespace is replaced by the package name.
        val title = appInfo.name.takeUnless { it.isBlank() } ?: appInfo.packageName
        Row(Modifier.fillMaxWidth().padding(12.dp, 11.dp), verticalAlignment = Alignment.CenterVertically) {
            showAppIcon(appInfo.packageName, appInfo.name, appInfo.updateTime, 46.dp)
            Spacer(Modifier.width(12.dp))
            // The text column takes all width between the icon and the button, so a long title
            // ellipsizes instead of pushing the button out of the row.
            Column(Modifier.weight(1f)) {
                Text(text = title, color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(3.dp))
                // Version name (version code when blank), then the size in MB or GB when known
                val versionText = StringBuilder("\u7248\u672c ").apply {
                    append(if (appInfo.versionName.isBlank()) appInfo.versionCode.toString() else appInfo.versionName)
                    val sizeBytes = appInfo.apkSizeBytes
                    // A size of zero or less counts as unknown, and the line then shows only the
                    // version.
                    if (sizeBytes > 0L) {
                        append("  \u00b7  ")
                        // The byte count is divided by 1024 twice to give MB. For example,
                        // 157286400 bytes gives 150.0 MB, and 2147483648 bytes gives 2048 MB,
                        // which reaches the 1024 threshold and prints as 2.0 GB.
                        val megabytes = sizeBytes / 1024.0 / 1024.0
                        // Formatting uses the default locale, so the decimal separator follows the
                        // device setting and may be a comma rather than a point.
                        append(if (megabytes >= 1024.0) String.format(Locale.getDefault(), "%.1f GB", megabytes / 1024.0) else String.format(Locale.getDefault(), "%.1f MB", megabytes))
                    }
                }.toString()
                Text(text = versionText, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Spacer(Modifier.width(10.dp))
            // While enabled is false the button ignores taps and is drawn with accentDisabled as
            // its container and accent as its content color.
            Button(onClick = {
                this@ShareAppRowCardContent.onShareClick.invoke()
            }, Modifier.height(38.dp), enabled = this@ShareAppRowCardContent.enabled, shape = RoundedCornerShape(13.dp), colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent, contentColor = Color.White, disabledContainerColor = AppColors.accentDisabled, disabledContentColor = AppColors.accent), contentPadding = PaddingValues(13.dp, 0.dp)) {
                // useHighlight reaches only ShareButtonContent, and the rest of the row does not
                // depend on it.
                ShareButtonContent(this@ShareAppRowCardContent.useHighlight)
            }
        }
    }
}
