package app.account.store

import android.content.Context
import com.dalvovio.feature.auth.data.AuthSessionStore
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Local files of the signed-in user's cloud items under files/learning_cloud/<userId>/: downloaded
 * files, thumbnails and cached details.
 */
class LearningCache(
    val context: Context,
    private val api: LearningCloudApi,
    val sessions: AuthSessionStore,
) {
    /** Serialises deleting the user's folder against writes into it. */
    val mutex = Mutex()

    /** One download at a time: the reader and a print bundle may ask for the same file at once. */
    private val downloadLock = Mutex()

    private val syncing = MutableStateFlow(false)

    /** True while the learning data of a restored session is being fetched from the cloud. */
    val syncingFromCloud: StateFlow<Boolean> = syncing.asStateFlow()

    fun markSyncingFromCloud() {
        syncing.value = true
    }

    fun markCloudSynced() {
        syncing.value = false
    }

    fun userRoot(userId: String): File = File(context.filesDir, "learning_cloud/$userId")

    /** The cached thumbnail of an item, or null when none was stored. */
    fun thumbnailPath(userId: String, itemId: String): File? =
        File(userRoot(userId), "thumbs/$itemId.jpg").takeIf { it.isFile }

    /**
     * Downloads a file once into the [profile] folder of the signed-in user and checks its SHA-256;
     * a file already present with the right checksum is returned without a request.
     */
    suspend fun download(
        fileId: String,
        sha256: String,
        profile: String = DefaultPrintProfile,
        onProgress: (Float?) -> Unit = {},
    ): Result<File> = withContext(Dispatchers.IO) {
        downloadLock.withLock { mutex.withLock {
            try {
                val userId = sessions.currentSession()?.userId ?: error("请先登录微信")
                val folder = File(userRoot(userId), profile)
                val target = File(folder, fileId)
                if (target.isFile && sha256Of(target).equals(sha256, ignoreCase = true)) return@withContext Result.success(target)
                folder.mkdirs()
                val response = api.downloadFile(fileId)
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    response.errorBody()?.close()
                    error("资料下载失败")
                }
                val partial = File(folder, "$fileId.part")
                body.use {
                    val total = it.contentLength().takeIf { length -> length > 0 }
                    it.byteStream().use { input ->
                        partial.outputStream().use { output ->
                            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                            var copied = 0L
                            while (true) {
                                coroutineContext.ensureActive()
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                copied += read
                                onProgress(total?.let { size -> copied.toFloat() / size })
                            }
                        }
                    }
                }
                if (!sha256Of(partial).equals(sha256, ignoreCase = true)) {
                    partial.delete()
                    error("资料校验失败")
                }
                target.delete()
                check(partial.renameTo(target)) { "资料保存失败" }
                Result.success(target)
            } catch (cancel: CancellationException) {
                throw cancel
            } catch (e: Exception) {
                Result.failure(e)
            }
        } }
    }

    /** Deletes downloaded files by id, with the print copies made from them. */
    fun removeFiles(fileIds: List<String>, userId: String) {
        val folder = File(userRoot(userId), DefaultPrintProfile)
        for (id in fileIds) {
            File(folder, id).delete()
            File(folder, "${id}_print.pdf").delete()
        }
    }

    /** Deletes the signed-in user's folder; null when nobody is signed in. */
    suspend fun clearCache(): Boolean? = CacheDirectoryLookup(this).lookup()

    private fun sha256Of(file: File): String = file.inputStream().use { input ->
        val digest = MessageDigest.getInstance("SHA-256")
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
        digest.digest().joinToString("", transform = HexByteFormatter)
    }

    companion object {
        /** Folder of the original downloaded files, which printing and bundling read. */
        const val DefaultPrintProfile = "files"
    }
}
