package com.dalvovio.feature.homework.cloud

/** A cloud homework item. */
data class CloudItem(
    val id: String,
    val title: String,
    val childNickname: String?,
    val subject: String?,
    val status: String,
    val receivedAt: Long,
    val revision: Long,
    val storageBytes: Long,
    val attachmentCount: Int,
)
