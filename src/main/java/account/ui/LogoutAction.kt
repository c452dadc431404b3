/*
 * Raises isLoggingOut, waits for the repository logout, then lowers the flag and sets the session
 * to null, leaving any message unchanged.
 */
package account.ui

import com.dalvovio.feature.auth.ui.AccountViewModel
import kotlinx.coroutines.flow.update

internal suspend fun logout(viewModel: AccountViewModel) = with(viewModel) {
    mutableState.update { current ->
        current.copy(isLoggingOut = true)
    }
    authRepository.logout()
    mutableState.update { current ->
        current.copy(
            isLoggingOut = false,
            session = null,
        )
    }
}
