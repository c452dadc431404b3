/*
 * Converts flows of cached entity lists into flows of the repository's public types, mapping each
 * element field by field on every emission.
 */
package app.account.store

import com.dalvovio.feature.homework.cloud.CloudItem
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun LearningCloudRepository.CloudItemMapper(items: Flow<List<LearningCloudItemEntity>>): Flow<List<CloudItem>> = items.map { list -> list.map { CloudItem(it.itemId, it.title, it.childNickname, it.subject, it.status, it.receivedAt, it.revision, it.storageBytes, it.attachmentCount) } }

/**
 * Upload tasks always pass null for the third and fourth constructor arguments, since the entity
 * supplies no values for them.
 */
internal fun LearningCloudRepository.UploadTaskMapper(tasks: Flow<List<UploadTaskEntity>>): Flow<List<CloudUploadTask>> = tasks.map { list -> list.map { CloudUploadTask(it.taskId, it.displayName, null, null, it.updatedAt, it.state, it.sizeBytes) } }
