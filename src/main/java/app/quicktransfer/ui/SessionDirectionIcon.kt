/*
 * Shows which side of a transfer session an item belongs to: an outgoing arrow in the sender color
 * for the sender role, otherwise an incoming arrow in the receiver color.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallMade
import androidx.compose.material.icons.filled.CallReceived
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.ContentItem
import app.transfer.SessionRole

class SessionDirectionIcon(private val item: ContentItem) {

    @Composable
    operator fun invoke() {
        // Any role other than SENDER gets the receiver icon and tint.
        val isSender = item.role == SessionRole.SENDER
        val icon = if (isSender) Icons.Default.CallMade else Icons.Default.CallReceived
        val tint = if (isSender) AppColors.senderColor else AppColors.receiverColor

        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.padding(8.dp),
            tint = tint
        )
    }

}
