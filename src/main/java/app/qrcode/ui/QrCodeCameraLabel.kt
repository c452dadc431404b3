/*
 * Provides a white, semibold camera label. Its 22dp horizontal and 10dp vertical padding sits
 * inside the text, so it sets the size of any container that wraps it.
 */
package app.qrcode.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

private object QrCodeCameraLabel {
    val instance: @Composable () -> Unit = {
        Text("开启相机", Modifier.padding(horizontal = 22.dp, vertical = 10.dp), color = Color.White, fontWeight = FontWeight.SemiBold)
    }
}
