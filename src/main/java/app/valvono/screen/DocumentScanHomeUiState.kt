package app.valvono.screen

import android.content.Intent

data class DocumentScanHomeUiState(
    val isLoading: Boolean = false,
    val recentScans: List<Any> = emptyList(),
    val pendingCameraIntent: Intent? = null,
    val message: String? = null
)
