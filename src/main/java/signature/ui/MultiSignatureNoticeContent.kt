/*
 * Draws a notice card for an app signed by several certificates: a warning badge, a bold title,
 * then three paragraphs saying no single MD5 / SHA-1 / SHA-256 fingerprint exists and so none is
 * shown, and last a surface with the certificate count. token is never read here except to hand it
 * to MultiSignatureCountText inside that surface. All colors come from package-level values rather
 * than the theme's color scheme.
 */
package signature.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

private class MultiSignatureNoticeContent(
    private val token: Int
) {
    /**
     * Although this is a ColumnScope extension, it builds its own nested Column, so its children
     * follow that Column's padding and spacing.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The 22dp icon is centered in a 44dp box, leaving 11dp of background on each side.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .background(disabledColor, RoundedCornerShape(14.dp)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = tertiaryColor
                )
            }
            Text(
                text = "多签名应用",
                color = onSurfaceColor,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "该应用由多张签名证书共同签名，签名身份是一个集合，不存在唯一的 MD5 / SHA-1 / SHA-256。",
                color = onSurfaceColor,
                style = MaterialTheme.typography.bodyMedium
            )
            // This and the next paragraph use secondaryTextColor, while the title and first
            // paragraph use onSurfaceColor.
            Text(
                text = "为避免展示错误指纹（备案填错不可逆），本工具不在此展示签名信息。",
                color = secondaryTextColor,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = "请通过应用官方渠道获取签名信息，或使用 apksigner 等官方工具查看全部签名证书。",
                color = secondaryTextColor,
                style = MaterialTheme.typography.bodyMedium
            )
            Surface(
                shape = RoundedCornerShape(14.dp),
                color = itemCardColor
            ) {
                // The first parentheses construct a MultiSignatureCountText and the second call
                // its invoke at once, so a new instance is built on each recomposition.
                MultiSignatureCountText(token)()
            }
        }
    }
}
