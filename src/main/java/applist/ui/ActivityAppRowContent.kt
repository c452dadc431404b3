/*
 * Draws one row of an app list: the app icon, a text column, and a trailing forward arrow, all
 * centred vertically with 12.dp padding. The text column has three lines: a title, the package
 * name in a monospace font, and a line joining the caller's appLabel with the version. The title
 * and package name are cut to one line with an ellipsis, so long values never push the arrow out
 * of the row.
 */
package applist.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.inspector.model.AppInfo

@Composable
fun ColumnScope.ActivityAppRowContent(
    item: AppInfo,
    appLabel: String
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is given the package name, name and update time, and is drawn at a fixed 42.dp.
        showAppIcon(item.packageName, item.name, item.updateTime, 42.dp)
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives this column all the width left after the icon, the spacer and the
        // arrow. This keeps the arrow at the right edge while the texts shrink.
        Column(
            Modifier.weight(1f)
        ) {
            // A null, empty or whitespace-only name falls back to the package name. For example, a
            // name of "  " shows the package name as the title.
            Text(
                text = item.name.takeIf { !it.isNullOrBlank() } ?: item.packageName,
                color = titleColor,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(3.dp))
            Text(
                text = item.packageName,
                color = secondaryTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace)
            )
            Spacer(Modifier.height(5.dp))
            // The version is joined to appLabel with a middle dot. For example, appLabel "X" and
            // version "1.2" give "X · 1.2". A null or blank version shows the fixed fallback text
            // instead. This line sets no maxLines, so it may wrap.
            Text(
                text = "$appLabel · ${item.versionName.takeIf { !it.isNullOrBlank() } ?: "版本未知"}",
                color = secondaryTextColor,
                style = MaterialTheme.typography.labelMedium
            )
        }
        // The arrow is fixed at 14.dp with a fixed grey tint. It carries a content description, so
        // accessibility services announce it.
        Icon(
            Icons.Default.ArrowForwardIos,
            contentDescription = "查看应用详情",
            Modifier.size(14.dp),
            tint = Color(0xFF98A2B3)
        )
    }
}
