package app.quicktransfer.ui

import androidx.compose.runtime.MutableState
import app.navigation.invokeOrSetState
import com.dalvovio.feature.settings.update.VersionUpdateViewModel

/**
 * The about page's "check for updates" (kind 2): a forced check, run only with privacy consent
 * ([allowed]); without it [promptState] raises the consent-required dialog.
 */
class LoginCallback(
    private val viewModel: VersionUpdateViewModel,
    private val allowed: Boolean,
    private val promptState: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        invokeOrSetState(allowed, promptState) { viewModel.checkForUpdate(force = true) }
    }
}
