/*
 * Loads the overview via ApkStatsLoader on the IO dispatcher, then stores it in the view model's
 * UI state and clears isLoading. On any exception other than cancellation, it stores
 * QuickTransferSendAction() as the overview instead.
 */
package app.settings.ui

import com.dalvovio.feature.settings.ui.MyViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class StateUpdateCoroutine(
    private val viewModel: MyViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            val overview = withContext(Dispatchers.IO) {
                ApkStatsLoader(viewModel)
            }
            viewModel.uiState.update {
                it.copy(
                    isLoading = false,
                    overview = overview,
                )
            }
        } catch (cancel: CancellationException) {
            // Rethrown so that cancellation still stops the coroutine, instead of being caught
            // below and recorded as a failed load.
            throw cancel
        } catch (e: Exception) {
            // On failure overview is cleared and isLoading is reset.
            viewModel.uiState.update {
                it.copy(
                    isLoading = false,
                    overview = QuickTransferSendAction(),
                )
            }
        }
    }
}
