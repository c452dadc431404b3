package signature.ui

import certsignature.VerifySignatureFlow
import com.dalvovio.feature.signature.ui.SignatureViewModel
import app.flow.Q_2
import app.flow.k_2

/**
 * Pairs a verification flow for packageName with ObserveResultEffect bound to the same view model.
 */
internal suspend fun LoadSignatureCoroutine(viewModel: SignatureViewModel, packageName: String) {
    Q_2.i(
        k_2(VerifySignatureFlow(analyzer = viewModel.repository.verifier, packageName = packageName)),
        ObserveResultEffect(viewModel),
    )
}
