/*
 * Pairs a refresh token with the device id it is sent for.
 */
package com.dalvovio.feature.auth.data

data class TokenRefreshRequest(
    val refreshToken: String,
    val deviceId: String,
)
