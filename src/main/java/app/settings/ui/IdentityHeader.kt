/*
 * Draws the settings account header: an avatar or placeholder, a name and status line, and a
 * trailing element chosen by sign-in state. A non-null session shows the account and a chevron.
 * With no session but accountReady true, it shows a WeChat login button. When neither holds, it
 * shows a loading message and no action. While connecting is true, the button is disabled and
 * relabelled, so repeated taps cannot start another login.
 */
package app.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import account.ui.AccountAvatar
import app.theme.AppColors
import app.theme.primaryButton
import com.dalvovio.feature.auth.data.AuthSession

@Composable
internal fun ColumnScope.IdentityHeader(
    session: AuthSession?,
    accountReady: Boolean,
    connecting: Boolean,
    onWechatLogin: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Both branches are 62dp, so the text column keeps the same position whether or not a
        // session exists.
        if (session != null) AccountAvatar(session, Modifier.size(62.dp)) else Box(
            Modifier
                .size(62.dp)
                .background(AppColors.AccentContainer, CircleShape),
            contentAlignment = Alignment.Center,
        ) { Icon(Icons.Default.Person, null, Modifier.size(31.dp), AppColors.Accent) }
        // weight(1f) gives the text column the leftover width, which pushes the chevron or button
        // to the trailing edge.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // A missing or blank nickname falls back to the not-signed-in label; for example, a
            // session whose nickname is "  " still shows that label.
            Text(
                session?.nickname.takeUnless { it.isNullOrBlank() } ?: "未登录",
                color = AuthForeground,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            // Session is checked before accountReady, so a signed-in user never sees the login
            // hint even when accountReady is true.
            Text(
                when {
                    session != null                 -> "微信账号"
                    accountReady                    -> "登录后可管理账户信息"
                    else                            -> "正在加载账户信息"
                },
                color = AuthMutedFg,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        if (session != null) Icon(
            Icons.Default.ChevronRight,
            "进入账户",
            Modifier.size(20.dp),
            AppColors.TextTertiary
        ) else if (accountReady) primaryButton(
            text = if (connecting) "连接中" else "微信登录",
            onClick = onWechatLogin,
            modifier = Modifier.heightIn(min = 40.dp),
            enabled = !connecting,
        )
    }
}
