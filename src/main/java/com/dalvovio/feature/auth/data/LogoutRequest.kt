package com.dalvovio.feature.auth.data

/**
 * Carries the refresh token and device id for a logout call.
 */
internal data class LogoutRequest(
    val refreshToken: String,
    val deviceId: String,
)
