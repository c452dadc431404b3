/*
 * Builds a centred invitation card for receiving a transfer, padded 20dp with 14dp gaps between
 * its parts. The single showButton flag drives both halves. When it is false, the QR bitmap is
 * drawn if present and a scan hint sits below it. When it is true, a rounded placeholder surface
 * stands in for the code and a full-width button calls onClick. Content is a composable, so it
 * must be called from composition.
 */
package app.quicktransfer.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors

internal class ShareInvitationLambda(
    private val showButton: Boolean,
    private val qrBitmap: Bitmap?,
    private val onClick: ViewModelClickAction
) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The bitmap is drawn only when both conditions hold. When showButton is false but no
            // bitmap is present, the placeholder below is drawn instead, and both branches use
            // 236dp so the card keeps the same size either way.
            if (!showButton && qrBitmap != null) {
                Image(
                    bitmap = qrBitmap.asImageBitmap(),
                    contentDescription = "星河快传接收二维码",
                    modifier = Modifier.size(236.dp)
                )
            } else {
                // Reached when showButton is true or the bitmap is null; the flag is passed on to
                // QrContentLambda, which draws the surface's content.
                Surface(
                    modifier = Modifier.size(236.dp),
                    shape = RoundedCornerShape(18.dp),
                    color = AppColors.c,
                    content = { QrContentLambda(showButton) }
                )
            }
            if (showButton) {
                // onClick is handed to the button as its click handler without wrapping, and the
                // label comes from quickTransferLambda13.
                Button(
                    onClick = onClick,
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = AppColors.i),
                    content = { quickTransferLambda13() }
                )
            } else {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null content description marks the icon as decorative, so accessibility
                    // services read only the hint text beside it.
                    Icon(Icons.Default.QrCodeScanner, null, tint = AppColors.i)
                    Text(
                        text = "让对方打开星河工具箱，点击菜单右上角“扫一扫”",
                        color = AppColors.f,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
