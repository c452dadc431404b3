/*
 * Draws one card for an extracted APK archive: an icon or placeholder box, a text column and two
 * trailing action buttons. The text column shows a title, a line with package, size and
 * modification time, and a row of two tags. The version tag is built from versionName and
 * versionCode. The state tag compares versionCode with installedVersionCode. primaryAction and
 * secondaryAction are only forwarded to the buttons' onClick, so the caller owns what they do.
 */
package applist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.image.ApkIcon
import app.theme.AppColors
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
internal fun ApkArchiveItem(
    metadata: ExtractedApk,
    primaryAction: () -> Unit,
    secondaryAction: () -> Unit
) {
    Card {
        Row(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(46.dp)
                    .background(iconBackgroundColor, RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center
            ) {
                // Label falls back on null only (appLabel, then packageName, then name), so a
                // blank appLabel is kept here even though the title below skips it; it is used
                // only as the icon's content description.
                val label = metadata.appLabel ?: metadata.packageName ?: metadata.name
                if (metadata.icon != null) {
                    ApkIcon(drawable = metadata.icon, contentDescription = label, modifier = Modifier.fillMaxSize())
                } else {
                    // Placeholder shown in the same 46 dp box when the archive has no icon.
                    Text("APK", style = MaterialTheme.typography.labelLarge, color = mutedIconColor, fontWeight = FontWeight.Bold)
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                // Blank or null appLabel falls back to name, so the title line is never empty when
                // name has text.
                Text(
                    metadata.appLabel?.takeIf { it.isNotBlank() } ?: metadata.name,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = titleTextColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(5.dp))
                val packageName = metadata.packageName?.takeIf { it.isNotBlank() } ?: metadata.name
                // Bytes to MiB by dividing by 1024 twice, e.g. 5,242,880 bytes gives 5.0, printed
                // as "5.0 MB" with the default locale's decimal mark.
                val sizeMb = metadata.sizeBytes / 1024.0 / 1024.0
                // modifiedAt is read as epoch milliseconds by Date(long) and shown in the default
                // time zone; the formatter is created anew on each composition.
                val dateStr = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(metadata.modifiedAt))
                Text("$packageName · ${String.format(Locale.getDefault(), "%.1f MB", sizeMb)} · $dateStr", style = MaterialTheme.typography.bodySmall, color = bodyTextColor, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Spacer(modifier = Modifier.height(7.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    val versionName = metadata.versionName?.takeIf { it.isNotBlank() }
                    val installedVersionCode = metadata.installedVersionCode
                    // Example: versionName "1.2" with versionCode 12 gives "v1.2 (12)", a blank
                    // versionName with code 12 gives "版本 12", and neither gives "版本未知".
                    val versionText = when {
                        versionName != null && metadata.versionCode != null -> "v$versionName (${metadata.versionCode})"
                        versionName != null -> "v$versionName"
                        metadata.versionCode != null -> "版本 ${metadata.versionCode}"
                        else -> "版本未知"
                    }
                    // Weight 1 lets the version tag take the width left over, while the state tag
                    // keeps its natural width.
                    ArchiveTag(versionText, iconBackgroundColor, mutedIconColor, Modifier.weight(1f))

                    // Compare the archive's version code with the installed one
                    val state = when {
                        // The comparisons below can use versionCode and installedVersionCode as
                        // non-null because the earlier branches already returned on null. Colors
                        // are stored as Color.value bits in a Long and turned back with toULong at
                        // the ArchiveTag call, so the bits round-trip unchanged.
                        installedVersionCode == null -> ArchiveStateColors(AppColors.neutralContainer.value.toLong(), AppColors.neutralContent.value.toLong())
                        metadata.versionCode == null -> ArchiveStateColors(AppColors.installedContainer.value.toLong(), AppColors.installedContent.value.toLong())
                        metadata.versionCode > installedVersionCode -> ArchiveStateColors(AppColors.updateContainer.value.toLong(), AppColors.updateContent.value.toLong())
                        metadata.versionCode < installedVersionCode -> ArchiveStateColors(AppColors.neutralContainer.value.toLong(), AppColors.neutralContent.value.toLong())
                        else -> ArchiveStateColors(AppColors.installedContainer.value.toLong(), AppColors.installedContent.value.toLong())
                    }
                    // Must keep the same branch order as the colors above. For example, archive 12
                    // against installed 10 gives "可更新" with the update colors, and a null archive
                    // code against any installed code gives "已安装".
                    val stateText = if (installedVersionCode == null) {
                        "未安装"
                    } else {
                        when {
                            metadata.versionCode == null -> "已安装"
                            metadata.versionCode > installedVersionCode -> "可更新"
                            metadata.versionCode < installedVersionCode -> "本地较旧"
                            else -> "版本相同"
                        }
                    }
                    ArchiveTag(stateText, Color(state.container.toULong()), Color(state.content.toULong()))
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            // The button's content is a shared lambda from ApkArchiveSingletons, so no new lambda
            // is built per item.
            OutlinedButton(
                onClick = primaryAction,
                shape = RoundedCornerShape(12.dp),
                content = ApkArchiveSingletons.shareButtonContent
            )
            // Only secondaryAction is invoked here; any confirmation is left to the caller.
            IconButton(onClick = secondaryAction, content = ApkArchiveSingletons.deleteIcon)
        }
    }
}
