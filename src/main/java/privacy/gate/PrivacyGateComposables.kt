/*
 * Builds the first-run privacy gate from small composables. privacyGateHome sets up the
 * full-screen surface and hands the role, the two actions and the four link callbacks to
 * PrivacyGateHomeLambda. The functions below each draw one piece: header, cards, legal rows,
 * bullet lines and the action buttons. cardBlock gives every card the same frame through card and
 * CardContentLambda. The role changes two things: the header title and whether the guest button
 * appears. The accept action is a SplashConsentAction; the guest action is a PrivacyDataHolder,
 * which calls PrivacyConsentViewModel.continueAsGuest.
 */
package privacy.gate

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.core.SplashConsentAction
import app.quicktransfer.ui.ComposeSlotLambda
import app.theme.AppColors
import app.theme.card
import privacy.gate.data.PrivacyDataHolder

/**
 * The first-run privacy gate, full screen: header, guest card (guest only), data notice, legal
 * links, network notice, and the accept / guest buttons pinned at the bottom.
 * [state] accepts, [action] enters guest mode; the four link callbacks open the privacy policy,
 * the user agreement, the third-party list and the permission notes.
 */
@Composable
fun privacyGateHome(
    role: ConsentState,
    state: SplashConsentAction,
    action: PrivacyDataHolder,
    onPrivacyPolicyClick: () -> Unit,
    onUserAgreementClick: () -> Unit,
    onThirdPartyInfoClick: () -> Unit,
    onPermissionGuideClick: () -> Unit,
) {
    // The surface fills the screen with the app background, including the area behind the status
    // bar.
    Surface(modifier = Modifier.fillMaxSize(), color = AppColors.background) {
        // statusBarsPadding keeps the gate's content below the status bar while the surface colour
        // still reaches the top edge.
        Box(modifier = Modifier.statusBarsPadding()) {
            // The lambda is built from the same arguments and then invoked at once with (), so its
            // content is drawn inside this box.
            PrivacyGateHomeLambda(
                role,
                state,
                action,
                onPrivacyPolicyClick,
                onUserAgreementClick,
                onThirdPartyInfoClick,
                onPermissionGuideClick,
            )()
        }
    }
}

/** White bordered card; its children stack with 16dp padding and 10dp gaps. */
@Composable
fun cardBlock(content: @Composable ColumnScope.() -> Unit) {
    card {
        // The caller's content is wrapped in CardContentLambda and run inside the card slot.
        with(CardContentLambda(content)) { invoke() }
    }
}

@Composable
fun gateHeader(role: ConsentState) {
    // The row gets 8dp top padding, and a 12dp gap separates the icon box from the text.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // clip comes before background, so the icon container is painted with the 16dp rounded
        // corners rather than as a square.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(AppColors.iconContainer),
        ) {
            // Within this package, PrivacyComposables resolves to the object at the end of this
            // file, not the one in monitor.ui.
            PrivacyComposables.headerIcon()
        }
        // weight(1f) gives the text column the width left over after the icon, so long titles wrap
        // instead of pushing the row wider.
        Column(modifier = Modifier.weight(1f)) {
            // Guest gets the first title. Unknown and Accepted both get the second.
            Text(
                text = if (role == ConsentState.Guest) "开启完整功能" else "欢迎使用方舟工具箱",
                color = AppColors.titleColor,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.headlineSmall,
            )
            Text(
                text = "同意隐私政策和用户协议后，即可使用全部工具。",
                color = AppColors.bodyColor,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

@Composable
fun guestModeCard() {
    // guestModeCard, privacyGuideCard and networkNoticeCard differ only in the content they place
    // in cardBlock.
    cardBlock { PrivacyGateVisitorHeader() }
}

@Composable
fun privacyGuideCard() {
    cardBlock { PrivacyGateDataNotice() }
}

@Composable
fun networkNoticeCard() {
    cardBlock { PrivacyGateGuestModeInfo() }
}

@Composable
fun legalLinksCard(
    onPrimaryClick: () -> Unit,
    onAcceptClick: () -> Unit,
    onDeclineClick: () -> Unit,
    onSettingsClick: () -> Unit,
) {
    cardBlock {
        // The four callbacks are passed to LegalLinksCardLambda in parameter order, so reordering
        // them here swaps which link opens which page.
        with(LegalLinksCardLambda(onPrimaryClick, onAcceptClick, onDeclineClick, onSettingsClick)) { invoke() }
    }
}

/** One tappable legal-document row: icon, title, description and a chevron. */
@Composable
fun legalRow(icon: ImageVector, title: String, subtitle: String, onClick: () -> Unit) {
    // clickable comes before padding, so the 4dp vertical padding lies inside the touch and ripple
    // area and the whole row responds, not only the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both icons have no contentDescription because they are decorative; the title and
        // subtitle carry the meaning for screen readers.
        Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = AppColors.iconTint)
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = AppColors.textPrimary, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
            Text(subtitle, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
        Icon(Icons.Filled.ChevronRight, contentDescription = null, modifier = Modifier.size(18.dp), tint = AppColors.textTertiary)
    }
}

/** One bullet item of the data notice. */
@Composable
fun guideLine(text: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Box(
            modifier = Modifier
                .padding(top = 7.dp)
                .size(5.dp)
                .background(AppColors.accent, CircleShape),
        )
        Text(text, color = AppColors.bodyColor, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Accept button (label from the role: guests are offered the full mode) and, while undecided, the
 * guest-mode button.
 */
@Composable
fun gateActions(role: ConsentState, state: SplashConsentAction, action: PrivacyDataHolder) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The SplashConsentAction is passed directly as onClick. The button label comes from
        // ComposeSlotLambda, built from the role.
        Button(
            onClick = state,
            modifier = Modifier.fillMaxWidth().height(50.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent, contentColor = Color.White),
            content = ComposeSlotLambda(role, 8),
        )
        // The guest button is left out only for Guest, so it still shows for Unknown and also for
        // Accepted.
        if (role != ConsentState.Guest) {
            // PrivacyDataHolder is itself a () -> Unit, so it serves directly as the click
            // handler; tapping calls continueAsGuest on the view model.
            TextButton(onClick = action, modifier = Modifier.fillMaxWidth()) {
                PrivacyGateGuestOnlyButton()
            }
        }
    }
}

/** Shared pieces of the gate and the consent-required dialog. */
object PrivacyComposables {
    /**
     * The value is read once, when the object is first initialized, so gateHeader invokes the same
     * composable instance on every recomposition.
     */
    val headerIcon = ShieldIconComposable.shieldIconInstance

    /** Accent text that runs [onClick] when tapped. */
    @Composable
    fun linkText(text: String, onClick: () -> Unit) {
        // clickable is applied to the Text itself, so only the text's own bounds respond to taps.
        Text(
            text = text,
            modifier = Modifier.clickable(onClick = onClick),
            color = AppColors.accent,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
