/*
 * Connects the learning cloud API, a local cache DAO, WorkManager and app-private files so a
 * signed-in user can list, edit, upload and delete learning materials. Reads go through the DAO,
 * and server results are written back into it. Uploads move through uploadFile's resumable steps:
 * request a ticket, PUT the file directly, then complete; each step is saved with saveTask and
 * checked with ensureUploadActive, so a cancelled task or a changed session stops the upload. One
 * Mutex serializes task, detail and file cleanup, and the app.account.store helpers receive it
 * together with the counter. Most entry points run in withIoContext and report failures as a
 * Result, while uploadFile, saveTask and ensureUploadActive throw.
 */
package com.dalvovio.feature.homework.cloud

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.work.WorkManager
import app.account.store.AccountCacheCleanup
import app.account.store.AccountDeletionContinuation
import app.account.store.CloudCacheSync
import app.account.store.CloudDataDeletionContinuation
import app.account.store.CloudDetailCacheLoader
import app.account.store.CloudItemDetailLoader
import app.account.store.CloudItemMapper
import app.account.store.CloudUploadTask
import app.account.store.SuspendRunCatching
import app.account.store.ThumbnailLoader
import app.account.store.UploadFilesJob
import app.account.store.UploadScheduler
import app.account.store.UploadTaskMapper
import app.account.store.toDomain
import app.homework.ui.HomeworkBoxItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.account.store.LearningCloudApi
import app.account.store.item
import com.dalvovio.feature.auth.data.AuthSessionStore
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.coroutines.executeAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class LearningCloudRepository(
    @JvmField internal val context: Context,
    internal val api: LearningCloudApi,
    internal val cacheDao: LearningCacheDao,
    @JvmField internal val sessions: AuthSessionStore,
    internal val downloads: LearningDownloadManager,
) {
    /**
     * Kotlin's Mutex is not reentrant, so code that already holds this lock must not call
     * saveTask, cacheItemDetail or removeCachedItem, or it will suspend forever.
     */
    internal val mutex = Mutex()
    /**
     * Used only for the direct PUT to the upload URL that requestUploadUrl returns; the api client
     * is not involved in that transfer.
     */
    private val httpClient = OkHttpClient()
    /**
     * This class never reads or changes the counter itself; it only hands it to
     * CloudDetailCacheLoader and UploadFilesJob and exposes it as cleanupGeneration.
     */
    internal val counter = AtomicLong()
    /**
     * A reflection-based adapter that cacheItemDetail uses to store a detail as JSON;
     * CloudDetailCacheLoader receives the same instance.
     */
    @JvmField
    internal val detailAdapter = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter(CloudItemDetail::class.java)

    suspend fun cachedItems(userId: String) = withIoContext { cacheDao.items(userId).map { it.toDomain() } }

    suspend fun saveItems(
        items: List<CloudLearningItem>,
        userId: String,
        query: String,
        nextCursor: String,
    ) = withIoContext {
        cacheDao.insertItems(
            items = items.map {
                // cachedAt is read separately for each row. hasLocalThumbnail only records whether
                // the thumbnail file exists at this moment, and a null path from the download
                // manager counts as false.
                CachedLearningItemEntity(
                    id = it.id,
                    userId = userId,
                    materialType = it.materialType.name,
                    paperId = it.paperId,
                    displayTitle = it.displayTitle,
                    fileName = it.fileName,
                    mimeType = it.mimeType,
                    sizeBytes = it.sizeBytes,
                    revision = it.revision,
                    updatedAt = it.updatedAt,
                    fileId = it.fileId,
                    cachedAt = System.currentTimeMillis(),
                    thumbnailStatus = it.thumbnailStatus,
                    hasLocalThumbnail = downloads.thumbnailPath(userId, it.id)?.exists() == true,
                )
            },
            userId = userId,
            query = query,
            nextCursor = nextCursor,
        )
    }

    /**
     * Also used by updateItem after a 409 to get the server's current copy of the item.
     */
    suspend fun cloudItem(id: String): Result<CloudItemDetail> = withIoContext { api.item(id) }

    suspend fun cacheItemDetail(
        detail: CloudItemDetail,
        mode: CacheWriteMode,
    ) = withIoContext {
        // Holding the lock keeps a detail write from interleaving with the task and file cleanups
        // that run under the same lock.
        mutex.withLock {
            cacheDao.saveDetail(
                detail = detail,
                json = detailAdapter.toJson(detail),
                cachedAt = System.currentTimeMillis(),
                mode = mode,
            )
        }
    }

    /**
     * Drops the local upload tasks, files and thumbnail of an item, then tells the
     * server on a best-effort basis; a failure of that call is ignored.
     */
    private suspend fun removeCachedItem(userId: String, itemId: String) {
        // Deleting rows under the lock means a concurrent saveTask finds the row gone, so its
        // updateTask count is 0 and it throws instead of writing the task back.
        mutex.withLock {
            val tasks = cacheDao.tasksFor(userId).filter { it.itemId == itemId }
            File(context.filesDir, "learning_cloud/$userId/thumbs/$itemId.jpg").delete()
            tasks.forEach { task ->
                WorkManager.getInstance(context).cancelUniqueWork("learning-upload-${task.taskId}")
                File(task.sourcePath).delete()
                cacheDao.deleteTask(task.taskId)
            }
            // Removes only empty subdirectories of the user's tmp folder. If tmp is missing,
            // listFiles returns null and this step does nothing.
            File(context.filesDir, "learning_cloud/$userId/tmp").listFiles()
                ?.filter { it.isDirectory && it.listFiles()?.isEmpty() == true }
                ?.forEach(File::delete)
        }
        runCatching { api.cancelUploads(itemId, UUID.randomUUID().toString()) }
    }

    suspend fun updateItem(
        item: CloudItem,
        displayTitle: String,
        tagCondition: String?,
        topic: String,
        solution: String,
    ): CloudItemUpdateResult {
        // An exception thrown by the call becomes a Failure that carries its message, or the
        // default text.
        val response = runCatching {
            api.updateItem(
                id = item.id,
                revision = item.revision,
                idempotencyKey = UUID.randomUUID().toString(),
                request = UpdateCloudItemRequest(displayTitle, tagCondition, topic, solution, item.receivedAt),
            )
        }.getOrElse { return CloudItemUpdateResult.Failure(it.message ?: "保存资料失败") }
        // Success needs an HTTP success, envelope code 0 and non-null data together; any other
        // successful response is a Failure with the server's message.
        if (response.isSuccessful) {
            val envelope = response.body()
            val mutation = envelope?.data
            if (envelope?.code == 0 && mutation != null) {
                // Invalidates the cached list so observers reload it; the Result of the refresh is
                // ignored.
                refreshItems()
                return CloudItemUpdateResult.Success(mutation.revision)
            }
            return CloudItemUpdateResult.Failure(envelope?.message ?: "保存资料失败")
        }
        // A 409 answers the revision sent with the request, so the server's current detail is
        // fetched for the caller to show. If that fetch fails, the outcome falls back to a
        // Failure.
        if (response.code() == 409) {
            return cloudItem(item.id).fold(
                onSuccess = { CloudItemUpdateResult.Conflict(it) },
                onFailure = { CloudItemUpdateResult.Failure("资料已在其他设备更新，请刷新后重试") },
            )
        }
        return CloudItemUpdateResult.Failure("保存资料失败，请稍后重试")
    }

    @JvmName("refreshItems")
    suspend fun refreshItems() = withIoContext { cacheDao.invalidateItems() }

    suspend fun clearUserCache() = withIoContext {
        // Does nothing when no one is signed in.
        sessions.currentSession()?.userId?.let { cacheDao.deleteUser(it) }
    }

    suspend fun clearAllTasks() = withIoContext { cacheDao.deleteAllTasks() }

    suspend fun cancelAccountUploads() {
        // The session is read only after ensureRestored returns. Every work request tagged for
        // this account is then cancelled, whichever task it belongs to.
        sessions.ensureRestored()
        val userId = sessions.currentSession()?.userId ?: return
        WorkManager.getInstance(context).cancelAllWorkByTag("learning-upload-account-$userId")
    }

    /**
     * Throws rather than returning a Result. If updateTask reports zero rows, the task was deleted
     * and the upload must stop.
     */
    suspend fun saveTask(task: CachedUploadTaskEntity) = mutex.withLock {
        ensureUploadActive(task)
        check(cacheDao.updateTask(task) == 1) { "上传任务已取消" }
    }

    suspend fun requestDeletion(id: String) = withIoContext {
        // The token is persisted before the request. If the API call throws, withIoContext returns
        // the failure and the token stays stored, so a retry sends the same key; local removal and
        // token clearing happen only after the call returns.
        val token = deletionToken(id)
        api.requestDeletion(id = id, idempotencyKey = token)
        sessions.currentSession()?.userId?.let { removeCachedItem(it, id) }
        clearDeletionToken(id)
    }

    internal fun clearDeletionToken(id: String) {
        val userId = sessions.currentSession()?.userId ?: return
        // commit writes synchronously, so the key is gone before the caller continues.
        context.getSharedPreferences(DELETION_TOKEN_PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .remove("$userId:$id")
            .commit()
    }

    suspend fun uploadTask(taskId: String) = withIoContext {
        // A missing task row makes checkNotNull throw, and that error lands in the Result.
        uploadFile(checkNotNull(cacheDao.task(taskId)))
    }

    internal suspend fun uploadFile(task: CachedUploadTaskEntity): CachedUploadTaskEntity {
        val source = File(task.sourcePath)
        // Empty files and files over 52,428,800 bytes are rejected with IllegalArgumentException
        // before any network call.
        require(source.isFile && source.length() in 1..MAX_UPLOAD_BYTES) { "资料文件无效或超过 50 MB" }
        // A checksum saved on the task is reused. Otherwise the file is streamed through SHA-256
        // and written as lower-case hex, two characters per byte, giving 64 characters.
        val sha256 = task.checksum ?: source.inputStream().use { input ->
            val digest = java.security.MessageDigest.getInstance("SHA-256")
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
            digest.digest().joinToString("") { "%02x".format(it) }
        }
        ensureUploadActive(task)
        var current = task
        if (!current.putCompleted) {
            // The idempotency key comes from the task id, so repeating this step after a crash
            // sends the same key.
            val ticket = api.requestUploadUrl(
                idempotencyKey = "upload-${current.taskId}",
                request = UploadUrlRequest(
                    current.itemId,
                    current.displayName,
                    current.mimeType,
                    source.length(),
                    sha256,
                    source.name.substringBefore('_').toIntOrNull(),
                ),
            )
            check(ticket.code == 0) { ticket.message ?: "无法准备上传" }
            val upload = ticket.data ?: throw IllegalStateException("无法准备上传")
            // remoteFileId and checksum are stored before the PUT, so a later run of this task
            // reuses the checksum instead of hashing again.
            current = current.copy(remoteFileId = upload.fileId, checksum = sha256)
            saveTask(current)
            // use closes the response; any non-2xx status throws and leaves putCompleted false.
            httpClient.newCall(
                Request.Builder()
                    .url(upload.uploadUrl)
                    .put(source.asRequestBody(current.mimeType.toMediaType()))
                    .header("x-cos-server-side-encryption", "AES256")
                    .header("x-cos-meta-sha256", sha256)
                    .build()
            ).executeAsync().use { response -> check(response.isSuccessful) { "资料上传失败" } }
            // Once putCompleted is persisted, a retry skips the ticket and the PUT and goes
            // straight to completeFile.
            current = current.copy(putCompleted = true)
            saveTask(current)
        }
        ensureUploadActive(current)
        val complete = api.completeFile(
            idempotencyKey = "complete-${current.taskId}",
            request = CompleteFileRequest(checkNotNull(current.remoteFileId), sha256),
        )
        // Only the HTTP status of the completion response is checked. The returned task carries
        // remoteFileId, checksum and putCompleted.
        if (!complete.isSuccessful) throw IllegalStateException("资料校验失败")
        return current
    }

    suspend fun ensureUploadActive(task: CachedUploadTaskEntity) {
        // Cancellation surfaces as CancellationException. A session that now belongs to another
        // user, or a deleted task row, throws IllegalStateException.
        coroutineContext.ensureActive()
        check(sessions.currentSession()?.userId == task.userId) { "上传任务已取消" }
        check(cacheDao.tasksFor(task.userId).any { it.taskId == task.taskId }) { "上传任务已取消" }
    }

    /** Idempotency key kept per user and item, so a retried deletion reuses the same key. */
    internal fun deletionToken(id: String): String {
        val userId = sessions.currentSession()?.userId ?: throw IllegalStateException("请先登录微信")
        val preferences = context.getSharedPreferences(DELETION_TOKEN_PREFERENCES, Context.MODE_PRIVATE)
        val key = "$userId:$id"
        // An existing key is returned unchanged, so repeated calls for the same user and item
        // agree until clearDeletionToken runs.
        preferences.getString(key, null)?.let { return it }
        val token = UUID.randomUUID().toString()
        // If the token cannot be committed, this throws, so the API is never called with a key
        // that a retry could not recover.
        check(preferences.edit().putString(key, token).commit()) { "无法保存删除请求" }
        return token
    }

    /**
     * Blocks the calling thread while decoding and writing. It writes to the same path that
     * removeCachedItem deletes, and a failure deletes any partial file.
     */
    fun generateThumbnail(source: File?, userId: String, itemId: String, mimeType: String) {
        if (source == null || !source.isFile) return
        val target = File(context.filesDir, "learning_cloud/$userId/thumbs/$itemId.jpg")
        target.parentFile?.mkdirs()
        runCatching {
            val bitmap = (if (mimeType == "application/pdf" || source.extension.equals("pdf", true)) {
                renderPdfPage(source)
            } else {
                decodeImage(source)
            }) ?: return@runCatching
            target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 82, it) }
            bitmap.recycle()
        }.onFailure { target.delete() }
    }

    private fun decodeImage(source: File): Bitmap? {
        // The first decode reads only the image size. For a file that cannot be read, the size
        // fields stay negative, the loop below never runs, and the full decode returns null.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.absolutePath, bounds)
        val options = BitmapFactory.Options().apply {
            inSampleSize = 1
            // Doubles the sample size until the longest side fits 720. For 4000×3000 the steps are
            // 4000, 2000, 1000 and 500, so the value is 8 and the decode is about 500×375.
            while (max(bounds.outWidth, bounds.outHeight) / inSampleSize > 720) inSampleSize *= 2
        }
        val decoded = BitmapFactory.decodeFile(source.absolutePath, options) ?: return null
        // Never upscales. Continuing the example, 500×375 becomes 360 wide and 360/500×375 = 270
        // high.
        val width = minOf(decoded.width, 360)
        val height = (width.toFloat() / decoded.width * decoded.height).toInt().coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(decoded, width, height, true)
        // createScaledBitmap can return the same instance when the size does not change, so the
        // source is recycled only when it is a different object.
        if (scaled !== decoded) decoded.recycle()
        return scaled
    }

    private fun renderPdfPage(source: File): Bitmap? {
        return ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
            PdfRenderer(descriptor).use { renderer ->
                if (renderer.pageCount == 0) return null
                renderer.openPage(0).use { page ->
                    val scale = 480f / max(page.width, page.height)
                    val bitmap = Bitmap.createBitmap(
                        (page.width * scale).toInt().coerceAtLeast(1),
                        (page.height * scale).toInt().coerceAtLeast(1),
                        Bitmap.Config.ARGB_8888,
                    )
                    // A new ARGB bitmap starts transparent and JPEG keeps no alpha, so it is
                    // filled white before rendering.
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    // Returning inside the nested use blocks still closes the page, the renderer
                    // and the descriptor.
                    return bitmap
                }
            }
        }
    }

    // The account and cache helpers in app.account.store read the same state under these names.
    internal val sessionStore: AuthSessionStore get() = sessions
    internal val cleanupMutex: Mutex get() = mutex
    internal val cleanupGeneration: AtomicLong get() = counter
    internal val downloadStore: LearningDownloadManager get() = downloads

    /** The cached items of [userId], newest first, updated whenever the cache changes. */
    fun observeItems(userId: String): Flow<List<CloudItem>> = CloudItemMapper(cacheDao.observeItems(userId))

    /** The files of [userId] still waiting to be saved into the cloud. */
    fun observeUploadTasks(userId: String): Flow<List<CloudUploadTask>> = UploadTaskMapper(cacheDao.observeTasks(userId))

    /**
     * Fetches the item list of the signed-in user and replaces the cached rows. A [userId] that no
     * longer matches the session fails without a request.
     */
    @JvmName("fetchItems")
    suspend fun fetchItems(userId: String?): Result<Unit> = withIoContext {
        // A null userId skips the session check. A failed check or sync is captured in the Result.
        check(userId == null || sessions.currentSession()?.userId == userId) { "账号已切换" }
        CloudCacheSync(this).sync()
    }

    /** Loads one item detail from the server and keeps it as JSON under the user's folder. */
    @JvmName("fetchCloudItem")
    suspend fun fetchCloudItem(itemId: String): Result<CloudItemDetail> = withIoContext {
        // A new loader is built for each call, but it shares this repository's mutex, counter and
        // adapter.
        CloudDetailCacheLoader(context, sessions, api, counter, mutex, detailAdapter).invoke(itemId)
    }

    /**
     * Same result as fetchCloudItem.
     */
    suspend fun fetchItemDetail(itemId: String): Result<CloudItemDetail> = fetchCloudItem(itemId)

    /** The detail cached by [fetchCloudItem], or null when none can be read. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadItemDetail(itemId: String): CloudItemDetail? =
        withContext(Dispatchers.IO, CloudItemDetailLoader(this, itemId, null) as suspend CoroutineScope.() -> CloudItemDetail?)

    /** The cover of an item, from the cache or the server; null when there is none. */
    suspend fun loadThumbnail(itemId: String): Bitmap? = ThumbnailLoader(itemId)

    /**
     * Reloads the signed-in user's items from the server and returns them with the given ids
     * first, in the given order; the other items follow newest first.
     */
    suspend fun importItems(ids: List<Any>, refresh: Boolean): Result<List<CloudItem>> {
        // When no one is signed in, this fails without touching the cache or the network.
        val userId = sessions.currentSession()?.userId ?: return Result.failure(IllegalStateException("请先登录微信"))
        // A refresh failure is returned as is, and the cache is not read.
        if (refresh) fetchItems(userId).onFailure { return Result.failure(it) }
        return withIoContext {
            val items = cacheDao.items(userId).map { it.toDomain() }
            val order = ids.map { it.toString() }
            // Ids not in the list sort last. The sort is stable, so those items keep the cache
            // order: ids [b, a] over cache [a, c, b] give [b, a, c].
            items.sortedBy { item -> order.indexOf(item.id).let { if (it < 0) Int.MAX_VALUE else it } }
        }
    }

    /** Creates a cloud item from picked files and queues one upload per file. */
    suspend fun uploadFiles(selected: List<HomeworkBoxItem>, title: String, childNickname: String?, subject: String?) {
        // Passes along the shared mutex and counter, so file staging follows the same locking as
        // the other task writes.
        UploadFilesJob(context, sessions, api, cacheDao, mutex, counter).invoke(selected, title, childNickname, subject)
    }

    /** Queues a failed or interrupted upload task again. */
    suspend fun retryUpload(taskId: String) {
        // Returns without error when no one is signed in, the task is missing or the task belongs
        // to another user.
        val userId = sessions.currentSession()?.userId ?: return
        val task = cacheDao.task(taskId) ?: return
        if (task.userId != userId) return
        // The row is set to pending before scheduling, so the scheduled work starts from the
        // updated state.
        cacheDao.updateTask(task.copy(state = "pending", updatedAt = System.currentTimeMillis()))
        UploadScheduler.schedule(context, userId, taskId)
    }

    /** Stops one upload task and drops its temp copy. */
    suspend fun cancelUpload(taskId: String) {
        // Uses the same lock and order as removeCachedItem: the work is cancelled before the
        // source file and the row are deleted.
        mutex.withLock {
            val task = cacheDao.task(taskId) ?: return@withLock
            WorkManager.getInstance(context).cancelUniqueWork("learning-upload-$taskId")
            File(task.sourcePath).delete()
            cacheDao.deleteTask(taskId)
        }
    }

    /** Requests deletion of an item whose upload can no longer finish, for the user it belongs to. */
    suspend fun requestDeletion(userId: String, itemId: String) {
        // Does nothing when the session user differs. The Result of the inner call is discarded.
        if (sessions.currentSession()?.userId == userId) requestDeletion(itemId)
    }

    /** After sign-in, fills the cache of the signed-in user from the server. */
    suspend fun restoreAfterLogin(accessToken: String, userId: String): Result<Unit> {
        val session = sessions.currentSession()
        // Both the access token and the user id must match the current session; otherwise no fetch
        // is made.
        if (session?.accessToken != accessToken || session.userId != userId) return Result.failure(IllegalStateException("账号已切换"))
        return fetchItems(userId)
    }

    /** Drops the signed-in user's pending uploads, cached rows and local files. */
    @JvmName("clearCache")
    suspend fun clearCache(): Result<Boolean?> = SuspendRunCatching { AccountCacheCleanup(this).invoke() }()

    /** Submits the deletion of the account, then clears its local learning data. */
    suspend fun deleteCloudLearningData(): Result<Unit> = SuspendRunCatching { AccountDeletionContinuation(this).invoke() }()

    /** Submits the deletion of all cloud learning data of the account, then clears it locally. */
    suspend fun deleteAllLearningData(): Result<Unit> = SuspendRunCatching { CloudDataDeletionContinuation(this).invoke() }()

    /** Runs [block] on the IO dispatcher and captures its outcome as a [Result]. */
    suspend fun <T> withIoContext(block: suspend () -> T): Result<T> =
        withContext(Dispatchers.IO) { runCatching { block() } }

    /**
     * Holds a static wrapper around the per-user deletion, the upload size limit and the
     * preferences name for deletion tokens.
     */
    companion object {
        /** Static form of [requestDeletion] for a given user and item. */
        @JvmStatic
        suspend fun requestDeletion(repository: LearningCloudRepository, userId: String, itemId: String) {
            repository.requestDeletion(userId, itemId)
        }

        /**
         * 50 × 1,024 × 1,024 = 52,428,800 bytes.
         */
        private const val MAX_UPLOAD_BYTES = 50L * 1_024L * 1_024L
        /**
         * Preferences file whose keys have the form "userId:itemId", each mapped to a deletion
         * idempotency key.
         */
        private const val DELETION_TOKEN_PREFERENCES = "learning_deletion_requests"
    }
}
