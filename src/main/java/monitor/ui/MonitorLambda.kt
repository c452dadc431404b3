/*
 * Chooses between two fixed screens by an integer kind held in shared instances: a hero card
 * showing a hard-coded sample activity, or a Surface on ScreenBackground hosting
 * PrivacyComposables.previewContent.
 */
package monitor.ui

import androidx.compose.material3.Surface
import app.inspector.model.ActivityInfo2

internal class MonitorLambda(
    private val kind: Int,
) {
    companion object {
        val paymentLambda = MonitorLambda(0)
        val surfaceLambda = MonitorLambda(1)
    }

    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // Only 0 selects the hero card, and every other kind falls through to the Surface. The
        // hero card always shows the same sample with running set to true.
        when (kind) {
            0 ->
                MonitorHeroCard(
                    result =
                        ActivityInfo2(
                            packageName = "com.example.debug",
                            className = "com.example.debug.feature.PaymentActivity",
                        ),
                    running = true,
                )
            else ->
                Surface(
                    color = ScreenBackground,
                    content = PrivacyComposables.previewContent,
                )
        }
    }
}
