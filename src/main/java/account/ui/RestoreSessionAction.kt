/*
 * Waits for the session store to restore, checks auth, then publishes the current session and any
 * failure message with sessionRestored set. Learning data is synced only when a session exists.
 */
package account.ui

import applist.ui.ActionCollector
import app.account.domain.LoginFailure
import com.dalvovio.feature.auth.ui.AccountViewModel
import kotlinx.coroutines.flow.update

internal suspend fun restoreSession(viewModel: AccountViewModel) = with(viewModel) {
    authRepository.sessionStore.ensureRestored()
    val result = authRepository.checkAuth()
    val session = authRepository.sessionStore.currentSession()
    val message = (result as? LoginFailure)?.message
    mutableState.update { current ->
        current.copy(
            sessionRestored = true,
            session = session,
            message = message,
        )
    }
    if (session != null) {
        authRepository.syncLearningData()
    }
    // The collection suspends here while the auth events flow is active, so this call does not
    // return before then.
    authRepository.authEvents.collect(ActionCollector(viewModel, 1))
}
