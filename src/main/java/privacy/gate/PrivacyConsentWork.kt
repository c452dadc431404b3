package privacy.gate

import com.dalvovio.feature.privacy.PrivacyConsentViewModel
import kotlinx.coroutines.CoroutineScope

/** Launch block of the accept action: records Accepted. */
class PrivacyConsentWork(
    private val viewModel: PrivacyConsentViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.saveConsent(ConsentState.Accepted)
    }
}
