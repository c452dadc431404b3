/*
 * Holds one signed-in session's tokens, access-token expiry and profile, and checks expiry against
 * a caller-given time.
 */
package com.dalvovio.feature.auth.data

/** Auth session snapshot. */
data class AuthSession(
    val accessToken: String,
    val refreshToken: String,
    val accessTokenExpiresAt: Long,
    val userId: String,
    val nickname: String?,
    val avatarUrl: String?,
) {
    fun isExpired(nowMillis: Long): Boolean = accessTokenExpiresAt <= nowMillis
}
