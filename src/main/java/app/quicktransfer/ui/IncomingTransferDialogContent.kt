/*
 * Builds the body of the dialog for an incoming transfer offer: the sender's display name, an
 * optional device-detail line, and a fixed note on how long the authorisation lasts.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.TransferOffer

@Composable
fun IncomingTransferDialogContent(offer: TransferOffer) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        val sender = offer.sender
        Text(
            text = "“${sender.displayName}”想与你建立快传连接",
            color = AppColors.textPrimary,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyLarge
        )
        // Keeps manufacturer and model only when they are non-blank and not already inside
        // displayName, compared case-insensitively. For example, displayName "Pixel 8",
        // manufacturer "Google" and model "Pixel 8" yield "Google", while two kept values join as
        // "A · B".
        val deviceDetail = listOf(sender.manufacturer, sender.model)
            .filter { it.isNotBlank() && !sender.displayName.contains(it, ignoreCase = true) }
            .distinct()
            .joinToString(" · ")
        // If both values are dropped, the joined string is empty and the detail line is left out.
        if (deviceDetail.isNotBlank()) {
            Text(
                text = deviceDetail,
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Text(
            text = "允许后，本次连接中的文件会自动接收；退出快传或连接断开后授权立即失效。",
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
