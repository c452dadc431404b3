package app.garviro.ui

import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import kotlinx.coroutines.flow.update

internal suspend fun openCollageEntry(viewModel: GarviRoViewModel) {
    // A new session is requested on every retry of the state update
    viewModel.uiState.update { it.copy(sessionId = viewModel.sessions.createSession()) }
    // Reported only after the state update completes, following session creation.
    viewModel.analytics.reportEvent("collage_entry_click", emptyMap())
}
