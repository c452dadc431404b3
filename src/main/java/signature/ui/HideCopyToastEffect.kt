package signature.ui

import com.dalvovio.feature.signature.ui.SignatureViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/** The block launched after a copy; the second argument is not used. */
fun HideCopyToastEffect(viewModel: SignatureViewModel, @Suppress("UNUSED_PARAMETER") continuation: Any?): suspend CoroutineScope.() -> Unit = {
    // Keep the copy toast visible for three seconds before hiding it
    delay(3000L)
    // update applies the change atomically, so state changes made during the delay are not lost.
    viewModel.state.update { current -> current.copy(showCopyToast = false) }
}
