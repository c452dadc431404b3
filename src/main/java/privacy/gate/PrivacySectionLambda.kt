package privacy.gate

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.SplashConsentAction
import privacy.gate.data.PrivacyDataHolder

class PrivacySectionLambda(
    val role: ConsentState,
    val state: SplashConsentAction,
    val action: PrivacyDataHolder,
    val changed: Int,
    val mode: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // mode 0 recomposes the gate actions, any other mode the whole gate screen
        when (mode) {
            // Setting bit 0 of changed marks the restarted call as forced, so it recomposes
            // instead of skipping.
            0 -> gateActions(role, state, action, composer, updateChangedFlags(changed or 1))
            else -> privacyGateScreen(role, state, action, composer, updateChangedFlags(changed or 1))
        }
    }
}
