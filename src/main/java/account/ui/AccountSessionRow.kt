/*
 * Shows the signed-in user's row: a 56 dp avatar next to a display name and a fixed signed-in
 * status line.
 */
package account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import com.dalvovio.feature.auth.data.AuthSession

@Composable
fun AccountSessionRow(session: AuthSession) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        AccountAvatar(session = session, modifier = Modifier.size(56.dp))
        // weight(1f) gives the text column all the width left after the avatar and the 14 dp gap,
        // so a long name wraps within that space instead of pushing the avatar aside.
        Column(modifier = Modifier.weight(1f)) {
            // A null or blank nickname falls back to a fixed default label. For example, a
            // nickname of "  " is blank, so takeUnless yields null and the elvis operator picks
            // the fallback.
            Text(
                text = session.nickname?.takeUnless { it.isBlank() } ?: "微信用户",
                style = MaterialTheme.typography.titleMedium,
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(3.dp))
            Text(
                text = "已登录 · 当前设备",
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.TextSecondary,
            )
        }
    }
}
