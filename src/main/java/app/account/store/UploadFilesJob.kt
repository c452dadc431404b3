/*
 * Imports up to 20 chosen files into one new remote item. It checks the inputs, creates the item
 * through the API, then copies each file into a private temporary directory. Under the shared
 * mutex, if the same user is still signed in and the counter is unchanged, it makes a thumbnail,
 * stores one pending task per file and schedules each task. Any failure after the temporary
 * directory exists deletes that directory and rethrows.
 */
package app.account.store

import android.content.Context
import com.dalvovio.feature.homework.cloud.CreateCloudItemRequest
import app.homework.ui.HomeworkBoxItem
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class UploadFilesJob(
    private val context: Context,
    private val sessions: AuthSessionRepository,
    private val api: LearningCloudApi,
    private val cacheDao: CacheDao,
    private val mutex: Mutex,
    private val counters: AtomicLong
) {
    suspend fun invoke(selected: List<HomeworkBoxItem>, title: String, description: String?, category: String?) {
        require(selected.isNotEmpty() && selected.size <= 20) { "请选择不超过 20 个文件" }
        val session = sessions.currentSession() ?: error("请先登录微信")
        val titleVal = title.trim()
        require(titleVal.isNotEmpty() && titleVal.length <= 160) { "资料名称请填写 1～160 个字" }
        val versionAtStart = counters.get()
        // Declared sizes must lie between 1 and 52,428,800 bytes (50 MiB) inclusive: 52,428,800
        // passes and 52,428,801 fails.
        selected.forEach { require(1L <= it.sizeBytes && it.sizeBytes < 50L * 1024* 1024 + 1) { "单个文件不能超过 50 MB" } }
        // Runs PurgeExpiredUploads on the IO dispatcher and waits for it before anything is
        // created remotely.
        withContext(Dispatchers.IO, PurgeExpiredUploads(context, cacheDao))
        // create item
        val idempotencyKey = UUID.randomUUID().toString()
        val created = api.createItem(
            idempotencyKey,
            CreateCloudItemRequest(
                titleVal,
                System.currentTimeMillis(),
                selected.size,
                description?.trim()?.ifEmpty { null },
                category?.trim()?.ifEmpty { null }
            )
        )
        if (created.code != 0) error(created.message ?: "无法创建学习资料")
        val item = created.data ?: error("无法创建学习资料")
        val requestId = item.id ?: error("无法创建学习资料")
        // tmp dir
        val tmpDir = File(context.filesDir, "learning_cloud/${session.userId}/tmp/${UUID.randomUUID()}")
        tmpDir.mkdirs()
        try {
            val tasks = selected.mapIndexed { index, file ->
                val tmpFile = File(tmpDir, "${index}_${
                    Regex("[\\\\/:*?\"<>|]").replace(file.displayName, "_")
                }")
                val input = context.contentResolver.openInputStream(file.uri) ?: error("无法读取所选资料")
                input.use { out -> tmpFile.outputStream().use { output ->
                    val buffer = ByteArray(32 * 1024)
                    var total = 0L
                    while (true) {
                        // Checks for cancellation once per 32 KiB chunk, so a long copy stops
                        // promptly.
                        coroutineContext.ensureActive()
                        val read = out.read(buffer)
                        if (read < 0) break
                        total += read
                        // Counts the bytes actually read, so a stream longer than its declared
                        // size still stops at the 50 MiB cap.
                        require(total <= 50L * 1024* 1024) { "单个文件不能超过 50 MB" }
                        output.write(buffer, 0, read)
                    }
                } }
                // The copied length must equal the declared size.
                require(tmpFile.length() == file.sizeBytes || file.sizeBytes == 0L) { "资料读取不完整" }
                // Each task starts pending and expires 86,400,000 ms (24 hours) after it is built.
                UploadTaskEntity(
                    taskId = UUID.randomUUID().toString(),
                    userId = session.userId,
                    itemId = requestId,
                    displayName = file.displayName,
                    mimeType = file.mimeType,
                    sourcePath = tmpFile.absolutePath,
                    sizeBytes = tmpFile.length(),
                    state = "pending",
                    expiresAt = System.currentTimeMillis() + 24L * 60 * 60 * 1000,
                    updatedAt = System.currentTimeMillis()
                )
            }
            mutex.withLock {
                val current = sessions.currentSession()
                // Under the mutex the same user and counter check guards the thumbnail, the task
                // rows and the scheduling together.
                check(current?.userId == session.userId && counters.get() == versionAtStart) {
                    "账号已退出，请重新导入"
                }
                // thumbnail
                val thumb = tasks.firstOrNull()?.sourcePath
                LearningCloudThumbnail.create(
                    context,
                    if (thumb != null) File(thumb) else null,
                    session.userId,
                    requestId,
                    null
                )
                for (task in tasks) cacheDao.upsertTask(task)
                // Every row is stored before any upload is scheduled.
                for (task in tasks) UploadScheduler.schedule(context, session.userId, task.taskId)
            }
        } catch (e: Throwable) {
            // Covers cancellation as well: the copied files are removed and the original exception
            // is rethrown.
            tmpDir.deleteRecursively()
            throw e
        }
    }
}
