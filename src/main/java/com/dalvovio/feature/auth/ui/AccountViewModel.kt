/*
 * Holds the account screen's state in one MutableStateFlow and exposes it read-only as state. On
 * creation it restores a saved session, records it, and pulls cloud learning data when a session
 * exists. It then follows the auth store's events for as long as the view model lives. Most
 * actions launch top-level functions in account.ui that take this view model and work through its
 * internal fields and mutableState.
 */
package com.dalvovio.feature.auth.ui

import account.ui.AccountUiState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.domain.AccountService
import app.account.domain.LoginFailure
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.account.store.LearningCache

class AccountViewModel(
    internal val authRepository: AccountService,
    internal val learningCloudRepository: LearningCloudRepository,
    internal val learningDownloadCoordinator: LearningCache,
) : ViewModel() {
    /**
     * All five flags start false and both nullable fields start null; sessionRestored turns true
     * only once restoreSession has returned.
     */
    internal val mutableState = MutableStateFlow(AccountUiState(false, false, false, false, false, null, null))
    val state: StateFlow<AccountUiState> = mutableState.asStateFlow()

    /** The same state, writable by the account screen's actions. */
    val uiState: MutableStateFlow<AccountUiState> get() = mutableState

    init {
        // Restore a saved session, then sync cloud data for it
        viewModelScope.launch {
            val session = authRepository.restoreSession()
            mutableState.update {
                it.copy(
                    sessionRestored = true,
                    session = session,
                    message = null
                )
            }
            if (session != null) {
                // markSyncingFromCloud comes before the restore and markCloudSynced after it, so
                // the cache reports syncing for exactly that span; an exception from
                // restoreAfterLogin skips markCloudSynced and the rest of this coroutine.
                learningDownloadCoordinator.markSyncingFromCloud()
                learningCloudRepository.restoreAfterLogin(
                    accessToken = session.accessToken,
                    userId = session.userId
                )
                learningDownloadCoordinator.markCloudSynced()
            }
            // A sign-in finished while the app was away is completed here; the session then
            // follows the store.
            (authRepository.checkAuth() as? LoginFailure)?.let { failure -> mutableState.update { it.copy(message = failure.message) } }
            // collect does not return while viewModelScope is active, so it must stay the last
            // step; code placed after it would not run.
            authRepository.authEvents.collect { current -> mutableState.update { it.copy(session = current) } }
        }
    }

    fun reset() {
        mutableState.update {
            it.copy(message = null)
        }
    }

    fun consumeMessage() = reset()

    fun login() {
        // Running in viewModelScope means the work is cancelled when the view model is cleared.
        viewModelScope.launch { account.ui.login(this@AccountViewModel) }
    }

    fun logout() {
        viewModelScope.launch { account.ui.logout(this@AccountViewModel) }
    }

    /** The server keeps one session per device, so this signs out the session of this device. */
    fun logoutAllSessions() = logout()

    fun deleteAccount() {
        viewModelScope.launch { account.ui.deleteAccount(this@AccountViewModel) }
    }

    fun deleteLearningData() {
        viewModelScope.launch { account.ui.deleteLearningData(this@AccountViewModel) }
    }

    fun clearLearningCache() {
        viewModelScope.launch { account.ui.clearLearningCache(this@AccountViewModel) }
    }

    fun syncLearningData() {
        viewModelScope.launch {
            // The finally block clears isLearningSyncing even when syncLearningData throws or the
            // coroutine is cancelled.
            mutableState.update { it.copy(isLearningSyncing = true) }
            try {
                authRepository.syncLearningData()
            } finally {
                mutableState.update { it.copy(isLearningSyncing = false) }
            }
        }
    }
}
