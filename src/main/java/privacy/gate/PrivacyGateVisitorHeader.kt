/*
 * Draws the guest-mode banner as one full-width row. A circular badge holding a shield icon sits
 * on the left, and a column with a title and a one-line note sits on the right. Children are
 * vertically centered and spaced 10dp apart.
 */
package privacy.gate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppColors as PrivacyPalette

internal object PrivacyGateVisitorHeader {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Size comes before background, so the circle is exactly 36dp. The 19dp icon sits
            // centered inside it with (36 − 19) / 2 = 8.5dp on each side.
            Box(
                modifier = Modifier.size(36.dp).background(PrivacyPalette.circleBackground, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The icon is decorative, so its content description is null; the title next to it
                // carries the meaning.
                Icon(Icons.Default.Security, contentDescription = null, modifier = Modifier.size(19.dp), tint = PrivacyPalette.iconTint)
            }
            // weight(1f) gives the text column all the width left after the badge and the 10dp
            // gap. Long text then wraps instead of pushing the badge out of the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                Text("已进入访客模式", color = PrivacyPalette.titleColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
                Text("可以浏览首页，不会读取本机应用信息。", color = PrivacyPalette.bodyColor, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
