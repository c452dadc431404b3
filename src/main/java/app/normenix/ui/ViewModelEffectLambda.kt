/*
 * Serves as one of three callbacks over the view model, selected by kind. Kind 0 returns a kind-0
 * PreviewLambdas as a disposable-effect result. Kind 1 handles an activity result. Any other kind
 * passes a Boolean to onPageLeave and returns whatever it returns.
 */
package app.normenix.ui

import androidx.activity.result.ActivityResult
import androidx.compose.runtime.DisposableEffectScope
import com.dalvovio.feature.normenix.ui.NormeNixViewModel

class ViewModelEffectLambda(private val viewModel: NormeNixViewModel, private val kind: Int) : Function1<Any, Any> {
    override fun invoke(it: Any): Any {
        return when (kind) {
            0 -> {
                // The argument must match kind, or the cast throws ClassCastException.
                it as DisposableEffectScope
                PreviewLambdas(viewModel, 0)
            }
            1 -> {
                it as ActivityResult
                // The result's contents are ignored; only the awaitingInstallPermission flag
                // decides whether onInstallPermissionResult runs.
                if (viewModel.awaitingInstallPermission) viewModel.onInstallPermissionResult()
                Unit
            }
            else -> {
                val state = it as Boolean
                viewModel.onPageLeave(state)
            }
        }
    }
}
