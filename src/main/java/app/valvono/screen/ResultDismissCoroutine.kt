/*
 * Deletes the view model's file on the IO dispatcher, then signals completion to the caller.
 */
package app.valvono.screen

import R.DeleteFileCoroutine
import R.suspendBlock
import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun resultDismissCoroutine(viewModel: DocumentScanResultViewModel, onDone: () -> Unit) {
    withContext(Dispatchers.IO, suspendBlock<Any?>(DeleteFileCoroutine(viewModel.repository, viewModel.fileName, null)))
    // This runs only after the deletion returns; if the deletion throws, onDone is skipped.
    onDone()
}
