/*
 * Shows one of two fixed status messages, chosen by expired, centered in a Box. The message used
 * when expired is false contains a newline, so TextAlign.Center keeps both of its lines centered.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.theme.AppColors

@Composable
fun QrCodeStatusText(expired: Boolean) {
    Box(contentAlignment = Alignment.Center) {
        Text(
            text = if (expired) "\u4E8C\u7EF4\u7801\u5DF2\u5931\u6548" else "\u4E8C\u7EF4\u7801\u751F\u6210\u5931\u8D25\n\u8BF7\u8FD4\u56DE\u540E\u91CD\u8BD5",
            color = AppColors.g,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}
