/*
 * Returns a composable lambda that draws a padded column spaced 8dp apart. Its first row holds a
 * WiFi icon with a line asking that both phones join the same WiFi network. Below it is a smaller
 * note whose text is chosen by showRegenerate.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

// Hint card content of the share invitation: same-WiFi notice plus a QR code note.
fun ShareInvitationHintContent(showRegenerate: Boolean): @Composable () -> Unit = {
    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Vertical centering keeps the 20dp icon level with the single line of text beside it.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Wifi, null, Modifier.size(20.dp), tint = AppColors.iconTint)
            Spacer(Modifier.width(8.dp))
            Text("请确保两台手机连接同一个 WiFi", color = AppColors.primaryText, style = MaterialTheme.typography.bodyMedium)
        }
        // When showRegenerate is true, the note asks the user to regenerate the QR code before the
        // other side scans. Otherwise it says the code serves only this local connection, expires
        // after 2 minutes, and app files are not uploaded to a server.
        Text(text = if (showRegenerate) "请重新生成二维码后再让对方扫描。" else "二维码仅用于本次本地连接，2 分钟后失效；应用文件不会上传到服务器。",
            color = AppColors.secondaryText, style = MaterialTheme.typography.bodySmall)
    }
}
