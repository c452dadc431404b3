/*
 * Turns a business code into a user-facing Chinese message; codes not listed, including
 * INVALID_REQUEST, get the generic fallback text.
 */
package com.dalvovio.feature.auth.data

/**
 * 业务错误码到用户可读提示的映射表。
 */
object AuthErrorMapper {
    fun messageForCode(code: Int): String = when (code) {
        AuthErrorCodes.WECHAT_CODE_INVALID -> "微信授权已失效，请重新登录"
        AuthErrorCodes.WECHAT_AUTH_DENIED -> "微信授权未通过，请重试"
        AuthErrorCodes.CHALLENGE_INVALID -> "登录状态已失效，请重新发起"
        AuthErrorCodes.TOKEN_EXPIRED,
        AuthErrorCodes.TOKEN_REVOKED -> "登录已过期，请重新登录"
        AuthErrorCodes.RATE_LIMITED -> "操作过于频繁，请稍后再试"
        AuthErrorCodes.SERVER_ERROR -> "服务开小差了，请稍后再试"
        AuthErrorCodes.SERVICE_UNAVAILABLE,
        AuthErrorCodes.WECHAT_NOT_CONFIGURED -> "登录服务暂不可用，请稍后再试"
        else -> "操作失败，请稍后再试"
    }

    /**
     * Used when no business code could be read; only 401 and 429 get specific text, so a 500, for
     * example, shows the generic network message.
     */
    fun messageForHttp(code: Int): String = when (code) {
        401 -> "登录已过期，请重新登录"
        429 -> "操作过于频繁，请稍后再试"
        else -> "网络异常，请稍后再试"
    }
}
