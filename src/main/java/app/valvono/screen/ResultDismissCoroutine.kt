package app.valvono.screen

import R.DeleteFileCoroutine
import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun resultDismissCoroutine(viewModel: DocumentScanResultViewModel, onDone: () -> Unit) {
    withContext(Dispatchers.IO) { DeleteFileCoroutine(viewModel.repository, viewModel.fileName) }
    // Runs only after the delete returns; if the delete throws, onDone is skipped.
    onDone()
}
