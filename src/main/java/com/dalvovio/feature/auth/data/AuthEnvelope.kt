package com.dalvovio.feature.auth.data

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * 通用响应信封：{ code, message, data }。
 */
@Keep
@JsonClass(generateAdapter = true)
data class AuthEnvelope<T>(
    val code: Int,
    val message: String?,
    val data: T?
)
