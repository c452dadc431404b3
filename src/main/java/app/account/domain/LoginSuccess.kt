/*
 * Successful login result, holding whether the user is new and an optional nickname.
 */
package app.account.domain

data class LoginSuccess(
    val isNewUser: Boolean,
    val nickname: String?,
) : AuthResult() {
    override fun toString(): String = "Success(isNewUser=$isNewUser, nickname=$nickname)"
}
