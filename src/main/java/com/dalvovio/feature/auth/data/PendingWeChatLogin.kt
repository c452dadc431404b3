/*
 * Immutable record of a pending login challenge, tied to a device id and client version, with its
 * expiry held as a Long.
 */
package com.dalvovio.feature.auth.data

data class PendingWeChatLogin(
    val challengeId: String,
    val state: String,
    val deviceId: String,
    val clientVersion: String,
    val expiresAt: Long,
)
