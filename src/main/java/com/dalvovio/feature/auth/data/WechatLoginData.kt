/*
 * Holds user id, tokens and expiry; nickname and avatar default null, isNewUser false.
 */
package com.dalvovio.feature.auth.data

data class WechatLoginData(
    val userId: String,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val accessToken: String,
    val refreshToken: String,
    val accessTokenExpiresAt: Long,
    val isNewUser: Boolean = false
)
