package com.dalvovio.feature.homework.cloud

/** A file inside a cloud homework item. */
data class CloudFile(
    val id: String,
    val displayName: String,
    val mimeType: String,
    val sizeBytes: Long,
    val sha256: String,
    val sortOrder: Int,
)
