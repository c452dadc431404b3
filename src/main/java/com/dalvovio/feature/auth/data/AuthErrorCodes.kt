/*
 * Holds the business codes carried in the envelope's code field, with 0 meaning success; the
 * leading digits group them like HTTP statuses, e.g. 401xx for token problems and 429xx for rate
 * limiting.
 */
package com.dalvovio.feature.auth.data

/**
 * 鉴权相关业务错误码。
 */
object AuthErrorCodes {
    // 业务错误码（code）
    const val OK = 0
    const val INVALID_REQUEST = 40001
    const val WECHAT_CODE_INVALID = 40011
    const val WECHAT_AUTH_DENIED = 40012
    const val CHALLENGE_INVALID = 40013
    const val TOKEN_EXPIRED = 40101
    const val TOKEN_REVOKED = 40102
    const val RATE_LIMITED = 42901
    const val SERVER_ERROR = 50001
    const val SERVICE_UNAVAILABLE = 50300
    const val WECHAT_NOT_CONFIGURED = 50301
}
