package privacy.gate

import androidx.compose.runtime.Composable
import app.core.SplashConsentAction
import privacy.gate.data.PrivacyDataHolder

class PrivacySectionLambda(
    val role: ConsentState,
    val state: SplashConsentAction,
    val action: PrivacyDataHolder,
    val changed: Int,
    val mode: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // mode 0 recomposes the gate actions, any other mode the whole gate screen (whose legal
        // links this lambda does not carry, so they do nothing)
        when (mode) {
            0 -> gateActions(role, state, action)
            else -> privacyGateHome(role, state, action, NoOpAction.noOpFirst, NoOpAction.noOpSecond, NoOpAction.noOpThird, NoOpAction.noOpFourth)
        }
    }
}
