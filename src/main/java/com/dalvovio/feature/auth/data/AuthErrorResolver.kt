/*
 * Builds the user-facing message for a failed auth call. It prefers the business code in an
 * HttpException's error body and falls back to the HTTP status; any other exception gets a generic
 * network message.
 */
package com.dalvovio.feature.auth.data

import com.squareup.moshi.Moshi
import retrofit2.HttpException

/**
 * 统一解析网络异常的用户可读提示。
 */
object AuthErrorResolver {
    fun messageFor(exception: Throwable, moshi: Moshi): String {
        if (exception is HttpException) {
            val code = parseBusinessCode(exception, moshi)
            // A code of 0 is treated as no code, so the HTTP status decides. That includes an
            // error body that has no code field, since AuthErrorEnvelope defaults it to 0.
            return if (code != null && code != AuthErrorCodes.OK) {
                AuthErrorMapper.messageForCode(code)
            } else {
                AuthErrorMapper.messageForHttp(exception.code())
            }
        }
        return "网络异常，请稍后再试"
    }

    private fun parseBusinessCode(exception: HttpException, moshi: Moshi): Int? {
        val errorBody = exception.response()?.errorBody()?.string()
        if (errorBody.isNullOrBlank()) return null
        return runCatching { moshi.adapter(AuthErrorEnvelope::class.java).fromJson(errorBody) }.getOrNull()?.code
    }
}
