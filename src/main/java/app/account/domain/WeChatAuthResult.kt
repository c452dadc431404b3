/*
 * Carries a WeChat auth response: the request state, error code and text, and auth code.
 */
package app.account.domain

data class WeChatAuthResult(
    val state: String?,
    val errCode: Int,
    val errStr: String?,
    val code: String?
)
