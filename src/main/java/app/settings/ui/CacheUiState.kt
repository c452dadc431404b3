package app.settings.ui

import app.cache.CacheSnapshot

/**
 * State of the cache management screen. errorMessage is shown as an error snackbar and message as
 * the result of a clear; both are cleared after they have been shown.
 */
data class CacheUiState(
    val isLoading: Boolean,
    val isClearing: Boolean,
    val hasInitialized: Boolean,
    val snapshot: CacheSnapshot,
    val errorMessage: String?,
    val message: String?,
)

/** The cache cards read the whole screen state under this name. */
typealias CacheStats = CacheUiState
