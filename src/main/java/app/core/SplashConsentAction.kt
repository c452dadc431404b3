package app.core

import androidx.lifecycle.viewModelScope
import com.dalvovio.feature.ads.GroMoreSplashViewModel
import com.dalvovio.feature.privacy.PrivacyConsentViewModel
import kotlinx.coroutines.launch
import privacy.gate.PrivacyConsentWork

class SplashConsentAction(
    private val model: GroMoreSplashViewModel,
    private val consentModel: PrivacyConsentViewModel,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Consent was handled on this launch, so no splash ad follows it.
        model.repository.restricted = true
        // Tied to consentModel's scope, so clearing that view model cancels the work.
        consentModel.viewModelScope.launch(block = PrivacyConsentWork(consentModel))
    }
}
