package app.homework

import app.homework.ui.DetailUiState

/** State of the cloud homework detail screen. */
typealias CloudHomeworkDetailUiState = DetailUiState
