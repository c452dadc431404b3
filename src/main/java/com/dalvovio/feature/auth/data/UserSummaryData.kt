/*
 * Identifies a user by id, with nickname and avatar URL optional and null by default.
 */
package com.dalvovio.feature.auth.data

data class UserSummaryData(
    val userId: String,
    val nickname: String? = null,
    val avatarUrl: String? = null,
)
