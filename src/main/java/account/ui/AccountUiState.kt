/*
 * Holds the account screen's state: one busy flag per running action, the current session (null
 * when signed out) and the latest status or error message set by the actions.
 */
package account.ui

import com.dalvovio.feature.auth.data.AuthSession

data class AccountUiState(
    val sessionRestored: Boolean,
    val isLoggingIn: Boolean,
    val isLoggingOut: Boolean,
    val isManagingLearningData: Boolean,
    val isDeletingAccount: Boolean,
    val session: AuthSession?,
    val message: String?,
    val isLearningSyncing: Boolean = false,
)
