/*
 * Finds and measures the app's cache storage. Instance methods give the image_collage session
 * folder under the internal cache and prune its stale sessions. Companion helpers list the
 * internal and external cache roots, total their sizes recursively and run an expiry clean off the
 * main thread.
 */
package app.cache

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class CacheManager(@JvmField val context: Context) {
    fun getGarviRoDir(): File {
        return File(context.cacheDir, "image_collage")
    }

    /** Deletes the session folders under [getGarviRoDir] whose names are not in [active]. */
    fun pruneSessions(active: Set<String>) {
        getGarviRoDir().listFiles()?.forEach { if (it.isDirectory && it.name !in active) it.deleteRecursively() }
    }

    companion object {
        @JvmStatic
        fun getCacheDirs(manager: CacheManager): kotlin.collections.ArrayList<File> {
            val context = manager.context
            // externalCacheDir is null while shared storage is unavailable
            return listOfNotNull(context.cacheDir, context.externalCacheDir).toCollection(ArrayList())
        }

        /**
         * Builds an ExpiredCacheCleaner from keepNames and the current time, runs it as a suspend
         * block on Dispatchers.IO, and returns whatever that block yields.
         */
        suspend fun clearCache(manager: CacheManager, keepNames: Set<String> = emptySet()): Any? {
            val currentTime = System.currentTimeMillis()
            val cleaner = ExpiredCacheCleaner(manager, keepNames, currentTime, null)
            @Suppress("UNCHECKED_CAST")
            return withContext(Dispatchers.IO, cleaner as suspend CoroutineScope.() -> Any?)
        }

        @JvmStatic
        fun sizeOf(file: File): Long {
            // A missing path counts as 0, and a file counts as its length. A directory is the
            // recursive sum of its children, for example a 10-byte file plus a subfolder holding 5
            // bytes gives 15; an unreadable listing adds nothing.
            return if (!file.exists()) 0 else if (file.isFile) file.length() else {
                var total = 0L
                file.listFiles()?.forEach { total += sizeOf(it) }
                total
            }
        }
    }
}
