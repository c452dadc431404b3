package privacy.gate

import analytics2.UmengInitializer
import com.dalvovio.feature.privacy.PrivacyConsentViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Follows the DataStore: each stored answer settles uiState, is copied to the startup snapshot,
 * and an acceptance (new or from an earlier run) hands the policy grant to Umeng.
 */
suspend fun PrivacyConsentViewModel.observeConsent() {
    repository.consentFlow.collect { consent ->
        stateFlow.value = PrivacyConsentState(PrivacyStatus.Ready, consent)
        val snapshot = when (consent) {
            ConsentState.Unknown -> "unknown"
            ConsentState.Accepted -> "accepted"
            ConsentState.Guest -> "guest"
        }
        withContext(Dispatchers.IO) { SavePolicyStatus(repository, snapshot)() }
        if (consent == ConsentState.Accepted) {
            UmengInitializer.submitPrivacyPolicy(repository.context, true)
        }
    }
}
