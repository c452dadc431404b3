/*
 * Renders PrivacyConsentRequiredDialog with four NoOpAction callbacks, so every dialog action does
 * nothing; previewInstance keeps one shared instance.
 */
package privacy.gate

import androidx.compose.runtime.Composable

class ConsentDialogPreviewComposable {
    @Composable
    operator fun invoke() {
        val noOp1 = NoOpAction.noOpFirst
        val noOp2 = NoOpAction.noOpSecond
        val noOp3 = NoOpAction.noOpThird
        val noOp4 = NoOpAction.noOpFourth
        // The callbacks are passed by position, first to fourth.
        PrivacyConsentRequiredDialog(
            noOp1,
            noOp2,
            noOp3,
            noOp4,
        )
    }

    companion object {
        val previewInstance = ConsentDialogPreviewComposable()
    }
}
