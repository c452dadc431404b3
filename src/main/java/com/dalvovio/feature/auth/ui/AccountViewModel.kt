package com.dalvovio.feature.auth.ui

import account.ui.AccountUiState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.domain.AccountService
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.account.store.LearningCache

class AccountViewModel(
    private val authRepository: AccountService,
    private val learningCloudRepository: LearningCloudRepository,
    private val learningDownloadCoordinator: LearningCache,
) : ViewModel() {
    /**
     * Arguments are positional, so their order must match AccountUiState's constructor.
     */
    private val mutableState = MutableStateFlow(AccountUiState(false, false, false, false, false, null, null))
    val state: StateFlow<AccountUiState> = mutableState.asStateFlow()

    init {
        // Restore a saved session, then sync cloud data for it
        viewModelScope.launch {
            val session = authRepository.restoreSession()
            // Auth state is published before the cloud sync, so the UI does not wait for it.
            mutableState.update {
                it.copy(
                    isAuthenticated = session != null,
                    isLoading = false,
                    message = null
                )
            }
            if (session != null) {
                // Syncing is marked first; if restoreAfterLogin throws, markCloudSynced is never
                // reached.
                learningDownloadCoordinator.markSyncingFromCloud()
                learningCloudRepository.restoreAfterLogin(
                    accessToken = session.token,
                    userId = session.userId
                )
                learningDownloadCoordinator.markCloudSynced()
            }
        }
    }

    fun reset() {
        // Clears only the message; the authentication and loading flags stay as they are.
        mutableState.update {
            it.copy(message = null)
        }
    }
}
