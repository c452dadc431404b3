package signature.ui

import androidx.compose.runtime.Composable
import app.inspector.model.SignatureInfo

/**
 * Forwards to SignatureContent, with label passed as packageName, style as info, multiline as
 * isValid and action as actionCallback.
 */
private class ComposableCallWrapper(
    private val label: String,
    private val style: SignatureInfo,
    private val multiline: Boolean,
    private val action: (String, String) -> Unit
) {
    @Composable
    operator fun invoke() {
        SignatureContent(
            packageName = label,
            info = style,
            isValid = multiline,
            actionCallback = action
        )
    }
}
