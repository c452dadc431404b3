/*
 * Request body pairing a refresh token with a device id for logout.
 */
package com.dalvovio.feature.auth.data

data class LogoutRequest(
    val refreshToken: String,
    val deviceId: String,
)
