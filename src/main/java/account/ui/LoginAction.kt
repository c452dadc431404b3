/*
 * Raises the login flag, asks the auth repository to log in, and maps the result to a message: a
 * fixed text on success, the failure's own message otherwise.
 */
package account.ui

import app.account.domain.LoginFailure
import app.account.domain.LoginSuccess
import com.dalvovio.feature.auth.ui.AccountViewModel
import kotlinx.coroutines.flow.update

internal suspend fun login(viewModel: AccountViewModel) = with(viewModel) {
    mutableState.update { current ->
        current.copy(isLoggingIn = true)
    }
    val result = authRepository.login()
    val message = when (result) {
        is LoginSuccess -> "已登录"
        is LoginFailure -> result.message
    }
    mutableState.update { current ->
        current.copy(
            isLoggingIn = false,
            message = message,
        )
    }
}
