package app.dispatch

import com.dalvovio.feature.signature.ui.SignatureViewModel
import kotlinx.coroutines.flow.update

/**
 * Run when a loader emits Idle. Kind 8 (the signature page): loading starts, the last error is
 * cleared and the details already shown are kept.
 */
class RenameInitLambda(
    private val viewModel: Any?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            8 -> (viewModel as SignatureViewModel).state.update { it.copy(isLoading = true, error = null) }
        }
    }
}
