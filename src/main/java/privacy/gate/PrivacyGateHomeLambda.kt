/*
 * Lays out the privacy gate screen as a scrollable stack of cards above a bottom action area that
 * stays in view. The consent role picks the header and decides whether the guest-mode card is
 * shown. The four click callbacks go only to the legal links card. State and action go only to
 * gateActions, together with role.
 */
package privacy.gate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.SplashConsentAction
import privacy.gate.data.PrivacyDataHolder

class PrivacyGateHomeLambda(
    val role: ConsentState,
    val state: SplashConsentAction,
    val action: PrivacyDataHolder,
    val onPrimaryClick: () -> Unit,
    val onAcceptClick: () -> Unit,
    val onDeclineClick: () -> Unit,
    val onSettingsClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // SpaceBetween together with the weighted first child pushes gateActions to the bottom
        // edge. This happens inside the navigation bar padding and the 16dp horizontal and 18dp
        // vertical insets.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // weight(1f) gives the scrolling column all the height left after gateActions, so long
            // content scrolls instead of pushing the actions off screen.
            Column(
                modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                gateHeader(role)

                // Only the Guest state adds the guest-mode card; every other state skips it.
                if (role == ConsentState.Guest) {
                    guestModeCard()
                }

                privacyGuideCard()

                legalLinksCard(
                    onPrimaryClick = onPrimaryClick,
                    onAcceptClick = onAcceptClick,
                    onDeclineClick = onDeclineClick,
                    onSettingsClick = onSettingsClick,
                )

                networkNoticeCard()

                // With the 12dp spacing, this leaves 12 + 4 = 16dp below the network notice card
                // at the end of the scroll.
                Spacer(Modifier.height(4.dp))
            }

            gateActions(
                role = role,
                state = state,
                action = action,
            )
        }
    }
}
