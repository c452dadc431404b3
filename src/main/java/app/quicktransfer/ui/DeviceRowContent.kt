/*
 * Renders one device row: a circular laptop icon, the device name with a one-line subtitle, and a
 * trailing action label. A device whose protocolVersion is below 6 is shown as unavailable. That
 * state wins over any file names, and it switches the subtitle to a warning color and the trailing
 * label to a muted color. TransferRadarContent2 puts this row inside a clickable Surface, so this
 * composable only draws and handles no input.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Laptop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.pdf.DisplayTextHelper
import app.theme.AppColors
import app.transfer.DeviceInfo

@Composable
fun DeviceRowContent(device: DeviceInfo) {
    // joinDistinctNames can yield null, and the elvis turns that into an empty string so the blank
    // check below treats it as having no names.
    val fileNames = DisplayTextHelper.joinDistinctNames(device) ?: ""
    // This uses the same threshold as the enabled check in TransferRadarContent2, so a row drawn
    // as unavailable is also never clickable. For example, version 5 is unavailable and version 6
    // is available.
    val unavailable = device.protocolVersion < 6
    // Branch order matters: a version-5 device that has file names still shows the update message.
    // Only an available device with blank names gets the waiting text.
    val subtitle = when {
        unavailable -> "版本过低，请先更新"
        fileNames.isBlank() -> "等待接收"
        else -> fileNames
    }

    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 11.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Surface(
            modifier = Modifier.size(38.dp),
            shape = CircleShape,
            color = AppColors.surface,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = Icons.Rounded.Laptop,
                    contentDescription = null,
                    tint = AppColors.titleColor,
                )
            }
        }

        // The weight makes the text column take the leftover width, so long names and subtitles
        // are cut off with an ellipsis instead of pushing the trailing label out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(1.dp),
        ) {
            Text(
                text = device.deviceName,
                color = AppColors.titleColor,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = subtitle,
                color = if (unavailable) AppColors.warningColor else AppColors.mutedColor,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }

        Text(
            text = if (unavailable) "不可用" else "选择",
            color = if (unavailable) AppColors.mutedColor else AppColors.selectedColor,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
