/*
 * Downloads every file of one cloud item and merges them into a single PDF stored under the
 * signed-in user's folder in the app's files directory. The user id and counter value read at the
 * start are checked against the current ones after each download and again under the repository
 * mutex, and the method throws if either has changed. Only the final path check and merge run
 * while the lock is held. Progress is reported as (index, size) before each file and as (size,
 * size) just before merging.
 */
package app.account.store

import com.dalvovio.feature.homework.cloud.CloudItemDetail
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import java.io.File
import kotlinx.coroutines.sync.withLock

class BundleDownloader(
    private val repository: LearningCloudRepository,
    private val detail: CloudItemDetail,
    private val onProgress: (current: Int, total: Int) -> Unit,
) {
    suspend fun download(): File {
        val session = repository.sessions.currentSession()
        val userId = session?.userId ?: throw IllegalStateException("请先登录微信")
        // Any change to this counter value before the checks below aborts the whole download.
        val generation = repository.counter.get()
        val ordered = detail.files.sortedWith(PriorityComparator())
        val entries = mutableListOf<Pair<File, String>>()
        ordered.forEachIndexed { index, file ->
            onProgress(index, ordered.size)
            val source = repository.downloads.download(file.id, file.sha256, LearningCache.DefaultPrintProfile).getOrThrow()
            // Stop if the account was switched while the file was downloading.
            if (repository.sessions.currentSession()?.userId != userId || repository.counter.get() != generation) {
                throw IllegalStateException("账号已切换")
            }
            entries += source to file.mimeType
        }
        // Checked again here because the account can change after the last in-loop check and
        // before the lock is taken; holding the mutex also keeps the cache deletions in
        // CloudCacheSync from running during the write.
        return repository.mutex.withLock {
            if (repository.sessions.currentSession()?.userId != userId || repository.counter.get() != generation) {
                throw IllegalStateException("账号已切换")
            }
            val filesRoot = File(repository.context.filesDir, "learning_cloud/$userId/files")
            val target = File(filesRoot, "${detail.item.id}_bundle.pdf")
            // An item id such as "../x" would resolve outside filesRoot and be rejected here.
            if (!isInside(filesRoot, target)) {
                throw IllegalStateException("资料文件名无效")
            }
            target.parentFile?.mkdirs()
            onProgress(ordered.size, ordered.size)
            mergeBundle(entries, target)
        }
    }

    /**
     * Appending the separator rejects the base itself and siblings like "files2"; canonicalPath
     * resolves ".." first.
     */
    private fun isInside(base: File, target: File): Boolean =
        target.canonicalPath.startsWith(base.canonicalPath + File.separator)
}
