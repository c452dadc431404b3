package app.account.store

import com.dalvovio.feature.homework.cloud.CloudItem

/** One cached row of learning_cloud_items: a cloud item as last synced for one user. */
data class LearningCloudItemEntity(
    @JvmField val userId: String,
    @JvmField val itemId: String,
    @JvmField val title: String,
    @JvmField val childNickname: String?,
    @JvmField val subject: String?,
    @JvmField val status: String,
    @JvmField val receivedAt: Long,
    @JvmField val revision: Long,
    @JvmField val storageBytes: Long,
    @JvmField val attachmentCount: Int,
    @JvmField val updatedAt: Long,
)

fun LearningCloudItemEntity.toDomain(): CloudItem =
    CloudItem(itemId, title, childNickname, subject, status, receivedAt, revision, storageBytes, attachmentCount)
