/*
 * Runs the view model's control channel listen call on the IO dispatcher, suspending the caller
 * until that call returns.
 */
package app.quicktransfer.ui

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ViewModelRefreshLambda(
    private val viewModel: QuickTransferViewModel,
) {
    suspend fun invoke() {
        withContext(Dispatchers.IO) {
            viewModel.controlChannel.listen()
        }
    }
}
