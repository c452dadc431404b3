/*
 * Renders the consent card asking the user to accept the privacy policy and user agreement before
 * using every tool. It holds no state of its own. Each tap goes to a callback supplied by the
 * caller: the two link texts open their documents, and the two buttons choose guest browsing or
 * acceptance. The caller decides what each choice stores and whether the dialog closes.
 */
package privacy.gate

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.primaryButton
import app.theme.secondaryButton

/**
 * The four callbacks are the only outputs. Nothing is remembered between recompositions, so
 * showing or hiding the dialog and persisting the choice are entirely the caller's job.
 */
@Composable
fun PrivacyConsentRequiredDialog(
    onPrivacyPolicyClick: () -> Unit,
    onUserAgreementClick: () -> Unit,
    onGuestClick: () -> Unit,
    onAcceptClick: () -> Unit,
) {
    // Setting tonalElevation to 0dp keeps AppColors.surface from being tinted, so depth comes only
    // from the 10dp shadow and the 1dp border. The 28dp horizontal padding keeps the card away
    // from the screen edges.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 28.dp)
            .widthIn(max = 420.dp),
        shape = RoundedCornerShape(28.dp),
        color = AppColors.surface,
        tonalElevation = 0.dp,
        shadowElevation = 10.dp,
        border = BorderStroke(1.dp, AppColors.border),
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 22.dp, vertical = 22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The clip cuts everything inside the 48dp box to a rounded square with 16dp corners.
            // That shape applies to both the inner Surface's container colour and the header icon,
            // neither of which sets its own shape.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(16.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Surface(color = AppColors.iconContainer) {
                    PrivacyComposables.headerIcon()
                }
            }
            Text(
                text = "开启完整功能",
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.SemiBold,
            )
            // The body text tells the user that, before consent, installed-app information is not
            // read and the named third-party SDKs are not initialised. This wording describes
            // behaviour the rest of the app has to match.
            Text(
                text = "同意隐私政策和用户协议后，即可使用全部工具。未同意前，我们不会读取本机应用信息，也不会初始化友盟或 GroMore 广告 SDK。",
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            // The row is centred horizontally, so the two titles and the joining word stay
            // together as one line. Each link is given its own callback, so tapping a title opens
            // only that document.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                PrivacyComposables.linkText("《隐私政策》", onPrivacyPolicyClick)
                Text(
                    text = " 和 ",
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
                PrivacyComposables.linkText("《用户协议》", onUserAgreementClick)
            }
            // Both buttons have weight 1f in a full-width row, so they split the width left after
            // the 10dp gap equally. For example, 300dp available gives each button 145dp. The
            // guest choice uses the secondary style and acceptance the primary one.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                secondaryButton(
                    text = "继续浏览",
                    onClick = onGuestClick,
                    modifier = Modifier.weight(1f),
                )
                primaryButton(
                    text = "同意并继续",
                    onClick = onAcceptClick,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}
