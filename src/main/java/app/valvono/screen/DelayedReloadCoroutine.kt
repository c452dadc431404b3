/*
 * Suspends for 500 milliseconds, then calls reload on the given view model.
 */
package app.valvono.screen

import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel
import kotlinx.coroutines.delay

internal suspend fun delayedReloadCoroutine(viewModel: DocumentScanResultViewModel) {
    delay(500L)
    viewModel.reload()
}
