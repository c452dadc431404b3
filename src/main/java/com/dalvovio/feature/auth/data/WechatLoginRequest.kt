/*
 * Bundles code, challenge id, state, device id and client version immutably.
 */
package com.dalvovio.feature.auth.data

data class WechatLoginRequest(
    val code: String,
    val challengeId: String,
    val state: String,
    val deviceId: String,
    val clientVersion: String
)
