package privacy.gate.data

import com.dalvovio.feature.privacy.PrivacyConsentViewModel

/** The gate's guest action: records Guest (browse the home page without consent). */
class PrivacyDataHolder(
    private val viewModel: PrivacyConsentViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.continueAsGuest()
    }
}
