/*
 * Keeps the privacy consent state for the UI, seeded from PrivacyConsentStore and then kept
 * current. A saved status starts the state as Resolving with that status; with nothing saved, the
 * default state is used. init launches observeConsent in viewModelScope. saveConsent writes to the
 * store first and then sets Ready itself, accept runs PrivacyConsentWork with this view model, and
 * continueAsGuest saves Guest.
 */
package com.dalvovio.feature.privacy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import privacy.gate.PrivacyConsentState
import privacy.gate.PrivacyConsentStore
import privacy.gate.PrivacyStatus
import privacy.gate.ConsentState
import privacy.gate.PrivacyConsentWork
import privacy.gate.observeConsent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PrivacyConsentViewModel(
    internal val repository: PrivacyConsentStore,
) : ViewModel() {
    internal val stateFlow = MutableStateFlow(
        repository.loadStatus().let { saved ->
            if (saved != null) {
                PrivacyConsentState(PrivacyStatus.Resolving, saved)
            } else {
                PrivacyConsentState()
            }
        },
    )
    val uiState: StateFlow<PrivacyConsentState> = stateFlow.asStateFlow()

    init {
        viewModelScope.launch { observeConsent() }
    }

    /** Stores [status] and shows it at once, without waiting for the DataStore to emit it. */
    suspend fun saveConsent(status: ConsentState) {
        repository.saveStatus(status)
        stateFlow.value = PrivacyConsentState(PrivacyStatus.Ready, status)
    }

    fun accept() {
        // Runs in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch(block = PrivacyConsentWork(this))
    }

    fun continueAsGuest() {
        viewModelScope.launch { saveConsent(ConsentState.Guest) }
    }
}
