/*
 * Saved progress of one download file; by default zero bytes, unverified and never retried.
 */
package com.dalvovio.feature.normenix.data

data class PersistedDownloadFile(
    val fileId: String,
    val downloadedBytes: Long = 0L,
    val verified: Boolean = false,
    val retryCount: Int = 0,
    val etag: String? = null,
    val lastModified: String? = null
)
