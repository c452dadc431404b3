package app.core

import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import com.dalvovio.feature.ads.GroMoreSplashViewModel
import privacy.gate.PrivacyConsentState

internal suspend fun reportFirstFrame(model: GroMoreSplashViewModel, state: State<PrivacyConsentState>) {
    // Nothing is logged, and no frame is awaited, when splashLogoSize is false.
    if (!state.value.splashLogoSize) return
    // Wait for the next frame before reporting
    withFrameNanos {}
    model.repository.logEvent("home_first_composed")
}
