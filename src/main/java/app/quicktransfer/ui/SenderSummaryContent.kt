/*
 * Draws one row that sums up a nearby sending device. The row holds a round icon badge, a text
 * column and a small card-coloured box at the end. The text column shows a fixed heading, the
 * sender's name and an optional extra line, and it takes whatever width the badge and the box
 * leave over.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.transfer.DeviceInfo
import app.pdf.DisplayTextHelper
import app.theme.AppColors

/**
 * Stateless: everything shown comes from sender and fixed theme colours, so recomposing with the
 * same sender gives the same row.
 */
@Composable
internal fun SenderSummaryContent(sender: DeviceInfo) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // RoundedCornerShape(50) rounds each corner by 50 percent, so the 44dp square badge
        // becomes a circle.
        Surface(
            modifier = Modifier.size(44.dp),
            shape = RoundedCornerShape(50),
            color = AppColors.circleBackground
        ) {
            Box(contentAlignment = Alignment.Center) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it.
                Icon(
                    Icons.Default.QrCode2,
                    contentDescription = null,
                    tint = AppColors.accent
                )
            }
        }
        // weight(1f) lets this column take the remaining row width, so long names wrap here
        // instead of pushing the badge or the end box aside.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                "附近发送设备",
                color = AppColors.textPrimary,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(sender.deviceName, color = AppColors.secondaryText, style = MaterialTheme.typography.bodySmall)
            // The third line appears only when joinDistinctNames returns non-null. On null, the
            // column holds just the heading and the name.
            DisplayTextHelper.joinDistinctNames(sender)?.let { models ->
                Text(
                    models,
                    color = AppColors.secondaryText,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        Surface(shape = RoundedCornerShape(8.dp), color = AppColors.cardBackground) {
            Box(modifier = Modifier.padding(14.dp))
        }
    }
}
