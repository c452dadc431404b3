package signature.ui

import androidx.compose.runtime.Composable
import app.inspector.model.SignatureInfo

/**
 * Forwards to SignatureContent, with style passed as value and action passed as leading.
 */
private class ComposableCallWrapper(
    private val label: String,
    private val style: SignatureInfo,
    private val multiline: Boolean,
    private val action: @Composable () -> Unit
) {
    @Composable
    operator fun invoke() {
        SignatureContent(
            label = label,
            value = style,
            multiline = multiline,
            leading = action
        )
    }
}
