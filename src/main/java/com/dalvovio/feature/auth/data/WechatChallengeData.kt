/*
 * Holds a challenge id and state, with an expiry that may be omitted and then stays null.
 */
package com.dalvovio.feature.auth.data

data class WechatChallengeData(
    val challengeId: String,
    val state: String,
    val expiresAt: Long? = null,
)
