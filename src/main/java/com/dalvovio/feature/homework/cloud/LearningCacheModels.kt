package com.dalvovio.feature.homework.cloud

import app.account.store.CacheDao
import app.account.store.LearningCache
import app.account.store.UploadTaskEntity

/** DAO of learning_cloud_cache.db. */
typealias LearningCacheDao = CacheDao

/** Downloads and keeps the files of cloud items under the user's folder. */
typealias LearningDownloadManager = LearningCache

/** A stored upload task row. */
typealias CachedUploadTaskEntity = UploadTaskEntity

/** How a loaded detail is written over the cached row of its item. */
enum class CacheWriteMode {
    /** Only a newer revision replaces the cached row. */
    IF_NEWER,

    /** The loaded detail always replaces the cached row. */
    OVERWRITE,
}

/** One file-backed learning item as listed by the cloud, before it is cached. */
data class CloudLearningItem(
    val id: String,
    val materialType: MaterialType,
    val paperId: String?,
    val displayTitle: String,
    val fileName: String,
    val mimeType: String,
    val sizeBytes: Long,
    val revision: Long,
    val updatedAt: Long,
    val fileId: String?,
    val thumbnailStatus: String,
) {
    enum class MaterialType { IMAGE, PDF }
}

/** A [CloudLearningItem] as written to the cache for one user. */
data class CachedLearningItemEntity(
    val id: String,
    val userId: String,
    val materialType: String,
    val paperId: String?,
    val displayTitle: String,
    val fileName: String,
    val mimeType: String,
    val sizeBytes: Long,
    val revision: Long,
    val updatedAt: Long,
    val fileId: String?,
    val cachedAt: Long,
    val thumbnailStatus: String,
    val hasLocalThumbnail: Boolean,
)
