package app.quicktransfer.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.DeviceInfo

/**
 * Card shown on the receive screen for a sender found on the network: the sender's summary row
 * on a full-width rounded surface.
 */
@Composable
internal fun FoundSenderSummary(sender: DeviceInfo) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = AppColors.surface,
    ) {
        SenderSummaryContent(sender)
    }
}
