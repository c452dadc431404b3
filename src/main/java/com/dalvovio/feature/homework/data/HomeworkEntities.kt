package com.dalvovio.feature.homework.data

/** A homework item kept on this device; migrationState and cloudItemId track its move to the cloud. */
data class HomeworkItemEntity(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val childNickname: String?,
    @JvmField val subject: String?,
    @JvmField val status: String,
    @JvmField val receivedAt: Long,
    @JvmField val printedAt: Long?,
    @JvmField val completedAt: Long?,
    @JvmField val archivedAt: Long?,
    @JvmField val generatedPdfPath: String?,
    @JvmField val storageBytes: Long,
    @JvmField val migrationState: String,
    @JvmField val cloudItemId: String?,
)

/** One file of a local homework item; rows go with their item (ON DELETE CASCADE). */
data class HomeworkAttachmentEntity(
    @JvmField val id: String,
    @JvmField val itemId: String,
    @JvmField val displayName: String,
    @JvmField val mimeType: String,
    @JvmField val localPath: String,
    @JvmField val sortOrder: Int,
    @JvmField val sizeBytes: Long,
)
