/*
 * Immutable screen state for the deep-link tester; the history section starts hidden unless set
 * otherwise.
 */
package app.deeplink.ui

import deeplink.DeepLinkForm

data class DeepLinkTesterUiState(
    val form: DeepLinkForm,
    val lastResult: String,
    val message: String?,
    val showClearConfirm: Boolean,
    val isHistoryVisible: Boolean = false,
)
