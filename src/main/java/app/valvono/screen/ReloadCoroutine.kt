/*
 * Calls reload on the view model at once, with no delay.
 */
package app.valvono.screen

import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel

internal suspend fun reloadCoroutine(viewModel: DocumentScanResultViewModel) { viewModel.reload() }
