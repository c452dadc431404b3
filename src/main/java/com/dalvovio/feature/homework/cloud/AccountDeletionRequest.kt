package com.dalvovio.feature.homework.cloud

/** Account deletion request carrying the user's confirmation text. */
data class AccountDeletionRequest(val confirmText: String)
