package app.account.domain

/** Outcome of a WeChat sign-in: [LoginSuccess] or [LoginFailure]. */
sealed class AuthResult

/** A sign-in that did not complete; [message] is shown to the user. */
data class LoginFailure(val message: String) : AuthResult()
