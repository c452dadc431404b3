package com.dalvovio.feature.settings.update.model

/**
 * State of the version check: whether a check runs, whether a newer version is known, the dialog
 * to show for it, and one-shot texts for the snackbar.
 */
data class VersionUpdateUiState(
    val isChecking: Boolean = false,
    val hasUpdate: Boolean = false,
    val dialog: UpdateDialogState? = null,
    val message: String? = null,
    val error: String? = null,
)
