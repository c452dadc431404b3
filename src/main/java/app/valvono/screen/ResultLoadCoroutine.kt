/*
 * Reads the settings and the saved session off the main thread, then puts both into the UI state
 * in a single update.
 */
package app.valvono.screen

import app.watermark.loadSession
import app.watermark.loadSettings
import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun resultLoadCoroutine(viewModel: DocumentScanResultViewModel) {
    val settings = withContext(Dispatchers.IO) { loadSettings(viewModel.settingsStore) }
    // This starts only after the settings read finishes, so the two reads run one after the other.
    val session = withContext(Dispatchers.IO) { loadSession(viewModel.repository, viewModel.fileName) }
    viewModel.uiState.update {
        // A null session sets a message, while a found session clears any earlier message; loading
        // ends in both cases.
        it.copy(session = session, isLoading = false, watermarkEnabled = settings.watermarkEnabled, watermarkText = settings.watermarkText, message = if (session == null) "\u56fe\u7247\u4f1a\u8bdd\u5df2\u5931\u6548" else null)
    }
}
