package com.dalvovio.feature.auth.data

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * 错误信封仅需要业务错误码即可映射对应提示。
 */
@Keep
@JsonClass(generateAdapter = true)
data class AuthErrorEnvelope(
    val code: Int = 0
)
