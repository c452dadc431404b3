package app.core

import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import com.dalvovio.feature.ads.GroMoreSplashViewModel
import privacy.gate.PrivacyConsentState

internal suspend fun reportFirstFrame(model: GroMoreSplashViewModel, state: State<PrivacyConsentState>) {
    // Nothing is logged, and no frame is awaited, until the gate is answered and the home shows.
    if (!state.value.isDecided) return
    // Wait for the next frame before reporting
    withFrameNanos {}
    model.repository.logEventOnce("home_first_composed")
}
