/*
 * Chooses a screen by kind: kind 0 shows TransferReceiveScreen with the title, and any other kind
 * shows TransferSendScreen, which gets no title. Either screen receives onAction as its back
 * handler.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.Composable
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

data class QuickTransferComposable(
    val kind: Int,
    val viewModel: QuickTransferViewModel,
    val onAction: () -> Unit,
    val title: String
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> TransferReceiveScreen(
                viewModel = viewModel,
                onBack = onAction,
                title = title
            )
            else -> TransferSendScreen(
                viewModel = viewModel,
                onBack = onAction
            )
        }
    }
}
