package app.normenix.ui

import androidx.compose.runtime.DisposableEffectResult
import com.dalvovio.feature.normenix.ui.NormeNixViewModel

/** Ends the install observation of the download screen when its effect is disposed. */
class PreviewLambdas(
    private val viewModel: NormeNixViewModel,
    private val kind: Int,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.stopObservingInstalls()
    }
}
