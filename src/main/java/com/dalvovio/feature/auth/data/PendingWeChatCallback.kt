/*
 * Carries a callback result as its state string, an integer error code and a code that may be
 * null.
 */
package com.dalvovio.feature.auth.data

data class PendingWeChatCallback(
    val state: String,
    val errCode: Int,
    val code: String?,
)
