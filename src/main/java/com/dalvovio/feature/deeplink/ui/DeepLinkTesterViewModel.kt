package com.dalvovio.feature.deeplink.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.database.queries.DeepLinkHistoryQuery
import app.database.queries.DeepLinkStore
import app.deeplink.ui.DeepLinkTesterUiState
import app.deeplink.ui.clearHistoryCoroutine
import app.deeplink.ui.deleteRecordCoroutine
import app.deeplink.ui.openLinkCoroutine
import deeplink.DeepLinkForm
import deeplink.DeepLinkHistory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Deep-link tester: edits the form, sends the Intent built by [intentFactory] and keeps the
 * attempts in deep_link_history through [query].
 */
class DeepLinkTesterViewModel(
    val intentFactory: DeepLinkStore,
    val query: DeepLinkHistoryQuery,
) : ViewModel() {
    val mutableUiState = MutableStateFlow(DeepLinkTesterUiState(DeepLinkForm(), "", null, false))

    /** The same flow as [mutableUiState], under the names the screens use. */
    val state: MutableStateFlow<DeepLinkTesterUiState> = mutableUiState
    val uiState: MutableStateFlow<DeepLinkTesterUiState> = mutableUiState

    /** Saved attempts, newest first, at most 20. */
    @Suppress("UNCHECKED_CAST")
    val history: StateFlow<List<DeepLinkHistory>> = query.deepLinkFlow
        .map { it as List<DeepLinkHistory> }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun updateUrl(url: String) = updateForm { it.copy(url = url) }

    fun updateAction(action: String) = updateForm { it.copy(action = action) }

    fun updatePackageName(packageName: String) = updateForm { it.copy(packageName = packageName) }

    fun updateBrowsable(enabled: Boolean) = updateForm { it.copy(browsableEnabled = enabled) }

    fun updateChooser(enabled: Boolean) = updateForm { it.copy(chooserEnabled = enabled) }

    fun applyForm(form: DeepLinkForm) = updateForm { form }

    fun clearInput() = updateForm { DeepLinkForm() }

    /** Sends the form as it is now. */
    fun launchCurrent() = testDeepLink(mutableUiState.value.form)

    fun testDeepLink(form: DeepLinkForm) {
        viewModelScope.launch { openLinkCoroutine(this@DeepLinkTesterViewModel, form) }
    }

    /** Loads a saved attempt into the form and sends it again. */
    fun relaunch(record: DeepLinkHistory) {
        val form = DeepLinkForm(record.url, record.action, record.packageName, record.browsableEnabled, record.chooserEnabled)
        applyForm(form)
        testDeepLink(form)
    }

    fun delete(record: DeepLinkHistory) {
        viewModelScope.launch { deleteRecordCoroutine(this@DeepLinkTesterViewModel, record) }
    }

    fun requestClearHistory() = mutableUiState.update { it.copy(showClearConfirm = true) }

    fun dismissClearHistory() = mutableUiState.update { it.copy(showClearConfirm = false) }

    fun clearHistory() {
        viewModelScope.launch { deleteHistory() }
    }

    suspend fun deleteHistory() = clearHistoryCoroutine(this)

    fun consumeMessage() = mutableUiState.update { it.copy(message = null) }

    private fun updateForm(change: (DeepLinkForm) -> DeepLinkForm) {
        mutableUiState.update { it.copy(form = change(it.form)) }
    }
}
