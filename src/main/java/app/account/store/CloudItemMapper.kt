package app.account.store

import com.dalvovio.feature.homework.cloud.CloudItem
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Maps every emission element by element, keeping list order and size. No entity is filtered out.
 */
internal fun LearningCloudRepository.CloudItemMapper(items: Flow<List<LearningCloudItemEntity>>): Flow<List<CloudItem>> = items.map { list -> list.map { CloudItem(it.itemId, it.title, it.childNickname, it.subjectTitle, it.status, it.receivedAtMillis, it.revision, it.storageBytes, it.attachmentCount) } }

/**
 * Same one-to-one mapping, for upload tasks.
 */
internal fun LearningCloudRepository.UploadTaskMapper(tasks: Flow<List<LearningCloudUploadTaskEntity>>): Flow<List<CloudUploadTask>> = tasks.map { list -> list.map { CloudUploadTask(it.taskId, it.title, it.childNickname, it.subjectTitle, it.createdAtMillis, it.state, it.sizeBytes) } }
