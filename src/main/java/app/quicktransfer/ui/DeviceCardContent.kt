/*
 * Lays out one device's status card: a tinted circular status icon, then a column with a fixed
 * label, the device name, optional extra names and a status line, then a trailing action button.
 * The icon tint, the status text and the button action all come from the same connected, paired,
 * pending and connecting flags. Connected always wins. An unpaired device that is not pending or
 * connecting reads as offline. Every other combination is treated as waiting. The tint is computed
 * once and reused for the icon, its background and the status text.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
internal fun DeviceCardContent(
    connected: Boolean,
    paired: Boolean,
    pending: Boolean,
    connecting: Boolean,
    onSendClick: () -> Unit,
    onCancelClick: () -> Unit,
    enabled: Boolean,
    device: DeviceInfo,
) {
    Row(
        modifier = Modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Example: connected=false, paired=false, pending=false, connecting=true skips the muted
        // branch and gets the warning color, which matches the connecting text chosen below.
        val tint = when {
            connected -> AppColors.primary
            !paired && !pending && !connecting -> AppColors.muted
            else -> AppColors.warning
        }
        // The circle's background is the status tint at 12% alpha, so the circle and the icon
        // share one hue.
        Surface(
            modifier = Modifier.size(46.dp),
            shape = CircleShape,
            color = tint.copy(alpha = 0.12f),
        ) {
            StatusIconContent(tint)
        }
        // Weight 1 gives the text column all the remaining width, which keeps the button at the
        // end of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = "\u53d1\u9001\u7ed9",
                style = MaterialTheme.typography.labelMedium,
                color = AppColors.onSurface,
            )
            // The name is clipped to one line with an ellipsis, so long names cannot push the
            // button off the card.
            Text(
                text = device.deviceName,
                fontWeight = FontWeight.SemiBold,
                color = AppColors.title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // This row appears only when the helper returns a non-null string.
            DisplayTextHelper.joinDistinctNames(device)?.let { names ->
                Text(
                    text = names,
                    style = MaterialTheme.typography.bodySmall,
                    color = AppColors.onSurface,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Text(
                text = when {
                    connected -> "\u5df2\u8fde\u63a5\uff0c\u53ef\u4ee5\u9009\u62e9\u5e76\u53d1\u9001\u5185\u5bb9"
                    // This branch leaves connecting out of its condition and splits on it inside.
                    // An unpaired, non-pending device shows the offline text only when it is not
                    // connecting. Paired or pending devices fall through to the last branch.
                    !paired && !pending -> if (connecting) {
                        "\u6b63\u5728\u5efa\u7acb\u8fde\u63a5"
                    } else {
                        "\u8bbe\u5907\u5df2\u79bb\u7ebf\uff0c\u8bf7\u66f4\u6362\u8bbe\u5907"
                    }
                    else -> "\u7b49\u5f85\u5bf9\u65b9\u5141\u8bb8\u8fde\u63a5"
                },
                style = MaterialTheme.typography.labelSmall,
                color = tint,
            )
        }
        // When connected, the button sends and is always enabled; otherwise it cancels and follows
        // the enabled parameter.
        TextButton(
            onClick = if (connected) onSendClick else onCancelClick,
            enabled = connected || enabled,
            content = {
                ButtonLabelContent2(0, connected, enabled)
            },
        )
    }
}
