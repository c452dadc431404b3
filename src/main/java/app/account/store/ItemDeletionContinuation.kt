/*
 * Deletes one cloud item and its local copies for the signed-in user. The item's file ids are
 * merged into a persisted pending set before the server request. Cache rows, downloaded files and
 * per-item files are removed afterwards, and the pending set is cleared only if that whole local
 * step succeeds. The item list is then fetched again.
 */
package app.account.store

import androidx.room.CoroutinesRoom
import com.dalvovio.feature.homework.cloud.LearningCloudCacheDatabase_Impl
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import java.io.File

internal class ItemDeletionContinuation(
    private val cloudRepository: LearningCloudRepository,
    private val itemId: String
) {
    internal suspend operator fun invoke() {
        val userId = cloudRepository.sessionStore.currentSession()?.userId ?: error("请先登录微信")
        // A failed detail fetch adds no new ids, so only ids already pending are used.
        val files = cloudRepository.fetchItemDetail(itemId).getOrNull()?.files ?: emptyList()
        val preferences = cloudRepository.context.getSharedPreferences("learning_deletion_requests", 0)
        val pendingKey = "$userId:item:$itemId:files"
        // The file ids are kept until the local cleanup succeeds.
        val pendingFileIds = (preferences.getStringSet(pendingKey, emptySet()) ?: emptySet()) + files.map { it.id }
        // commit writes synchronously, so the server request is only sent once the set has been
        // saved.
        check(preferences.edit().putStringSet(pendingKey, pendingFileIds).commit()) { "无法保存删除请求" }
        cloudRepository.api.requestItemDeletion(itemId, "delete-$itemId")
            .also { envelope -> check(envelope.code == 0) { envelope.message ?: "删除资料提交失败" } }
        // Any local failure is caught here, so the list refresh below still runs.
        runCatching {
            val cacheDao = cloudRepository.cacheDao
            CoroutinesRoom.execute(
                cacheDao.__db as LearningCloudCacheDatabase_Impl,
                true,
                ItemCacheCallable(cacheDao, userId, itemId)
            )
            cloudRepository.downloadStore.removeFiles(pendingFileIds.toList(), userId)
            val context = cloudRepository.context
            // delete returns false for a missing file without throwing, so an absent file doesn't
            // stop the pending key from being cleared.
            File(context.filesDir, "learning_cloud/$userId/thumbs/$itemId.jpg").delete()
            File(context.filesDir, "learning_cloud/$userId/details/$itemId.json").delete()
            File(context.filesDir, "learning_cloud/$userId/files/${itemId}_bundle.pdf").delete()
        }.onSuccess { preferences.edit().remove(pendingKey).commit() }
        // The list is fetched again after the deletion, so a box refresh that read it before the
        // deletion can't leave the item listed.
        cloudRepository.fetchItems(userId)
        cloudRepository.refreshItems()
    }
}
