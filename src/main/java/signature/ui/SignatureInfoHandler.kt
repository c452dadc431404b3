/*
 * Writes the outcome of a signature load into the view model state. Branch 0 treats the value as a
 * SignatureInfo and marks success; any other branch treats it as a Throwable and marks failure.
 */
package signature.ui

import app.inspector.model.SignatureInfo
import com.dalvovio.feature.signature.ui.SignatureViewModel
import kotlinx.coroutines.flow.update

internal class SignatureInfoHandler(private val viewModel: SignatureViewModel, private val branch: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (branch) {
            0 -> {
        val info = value as SignatureInfo
        // The signature counts as valid while the current time lies within its validity period
        viewModel.state.update { current -> current.copy(signatureInfo = info, isLoading = false, isSignatureValid = System.currentTimeMillis() in info.validFrom..info.validUntil, error = null) }

            }
            else -> {
        val throwable = value as Throwable
        logging.AppLogger.logger.logInfo()
        // Loading stops either way; a null message falls back to the fixed text.
        viewModel.state.update { current -> current.copy(isLoading = false, error = throwable.message ?: "Failed to load signature info") }

            }
        }
    }
}
