/*
 * Holds a device id and client version as one immutable value.
 */
package com.dalvovio.feature.auth.data

data class WechatChallengeRequest(
    val deviceId: String,
    val clientVersion: String
)
