/*
 * Holds a new access token and refresh token together with the access token's expiry as a Long.
 */
package com.dalvovio.feature.auth.data

data class TokenRefreshData(
    val accessToken: String,
    val refreshToken: String,
    val accessTokenExpiresAt: Long,
)
