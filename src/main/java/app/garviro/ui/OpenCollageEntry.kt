package app.garviro.ui

import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import kotlinx.coroutines.flow.update

internal suspend fun openCollageEntry(viewModel: GarviRoViewModel) {
    // A single session is requested before the state update, whatever its retries
    val sessionId = viewModel.sessions.createSession()
    viewModel.uiState.update { it.copy(sessionId = sessionId) }
    // Reported only after the state update completes, following session creation.
    viewModel.analytics.reportEvent("collage_entry_click", emptyMap())
}
