/*
 * Turns the verifier's signature results for one package into a flow and passes each Result2 to
 * ObserveResultEffect.
 */
package signature.ui

import certsignature.VerifySignatureFlow
import com.dalvovio.feature.signature.ui.SignatureViewModel
import app.result.Result2
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow

@Suppress("UNCHECKED_CAST")
internal suspend fun LoadSignatureCoroutine(viewModel: SignatureViewModel, packageName: String) {
    // collectLatest cancels handling of an older result once a newer one arrives.
    flow<Result2> { VerifySignatureFlow(holder = viewModel.verifier, packageName = packageName).collectSignature(this) }
        .collectLatest(ObserveResultEffect(viewModel, null) as suspend (Result2) -> Unit)
}
