/*
 * Refreshes one user's cached list of cloud items from the server. With no session or user id it
 * returns without doing anything, and it throws if the response has no data or a nonzero code. It
 * then takes the repository mutex and checks that the user id and counter value still match those
 * read before the fetch. While holding the lock it deletes the cached detail JSON, per-file
 * copies, print copies, thumbnail and bundle of every item the server no longer lists. It then
 * passes freshly built row entities to caching inside one database transaction.
 */
package app.account.store

import androidx.room.withTransaction
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import java.io.File
import kotlinx.coroutines.sync.withLock

class CloudCacheSync(
    private val repository: LearningCloudRepository,
) {
    suspend fun sync() {
        repository.sessions.ensureRestored()
        val session = repository.sessions.currentSession() ?: return
        val userId = session.userId ?: return
        val generation = repository.counter.get()
        val envelope = repository.api.fetchItems()
        // Data is checked before code, so a null payload throws whatever the code is, and a
        // nonzero code throws even when data is present.
        val items = envelope.data ?: error(envelope.message ?: "资料同步失败")
        if (envelope.code != 0) error(envelope.message ?: "资料同步失败")
        repository.mutex.withLock {
            // Catches an account switch or counter change during the network fetch before anything
            // is deleted.
            if (repository.sessions.currentSession()?.userId != userId || repository.counter.get() != generation) {
                error("账号缓存已清理")
            }
            val remoteIds = items.items.map { it.id }.toSet()
            // Remove cached details and their files for items no longer on the server.
            File(repository.context.filesDir, "learning_cloud/$userId").let { root ->
                root.resolve("details").listFiles()?.forEach { file ->
                    if (file.extension == "json" && file.nameWithoutExtension !in remoteIds) {
                        val filesRoot = root.resolve("files")
                        // If the JSON does not parse, this yields null and the per-file deletions
                        // are skipped, but the thumbnail, bundle and JSON are still removed below.
                        // The isInside filter skips any cached id whose path would leave files/.
                        runCatching { repository.detailAdapter.fromJson(file.readText()) }.getOrNull()?.files?.forEach { cached ->
                            listOf(
                                root.resolve("files/${cached.id}"),
                                root.resolve("files/${cached.id}_print.pdf"),
                            ).filter { isInside(filesRoot, it) }.forEach { it.delete() }
                        }
                        // delete() returns false for a missing file, and that result is ignored.
                        root.resolve("thumbs/${file.nameWithoutExtension}.jpg").delete()
                        root.resolve("files/${file.nameWithoutExtension}_bundle.pdf").delete()
                        file.delete()
                    }
                }
            }
            val cacheDao = repository.cacheDao
            val entities = items.items.map { item ->
                LearningCloudItemEntity(
                    userId,
                    item.id,
                    item.title,
                    item.childNickname,
                    item.subject,
                    item.status,
                    item.receivedAt,
                    item.revision,
                    item.storageBytes,
                    item.attachmentCount,
                    System.currentTimeMillis(),
                )
            }
            // Room runs the block in one transaction, so if caching throws, its partial writes are
            // rolled back.
            cacheDao.database.withTransaction {
                caching(
                    cacheDao,
                    userId,
                    entities,
                )
            }
        }
    }

    private fun isInside(base: File, target: File): Boolean =
        target.canonicalPath.startsWith(base.canonicalPath + File.separator)
}
