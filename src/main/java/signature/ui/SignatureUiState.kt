package signature.ui

import app.inspector.model.SignatureInfo

/**
 * Immutable screen state. Every change produces a new value through copy.
 */
data class SignatureUiState(
    val packageName: String,
    val signatureInfo: SignatureInfo?,
    val isLoading: Boolean,
    val isSignatureValid: Boolean,
    val error: String?,
    val copiedText: String,
    val copyLabel: String,
    val showCopyToast: Boolean,
) {
    /** Same value as [isSignatureValid]. */
    val isValid: Boolean get() = isSignatureValid

    /** True while the copy confirmation is shown. */
    val copySucceeded: Boolean get() = showCopyToast

    /** The copy confirmation text while it is shown, else null. */
    val message: String? get() = if (showCopyToast) copyLabel else null
}
