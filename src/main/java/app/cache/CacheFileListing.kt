/*
 * Empties the app's cache directories and reports what was freed. listFiles measures every
 * directory from CacheManager.getCacheDirs, deletes each top-level entry recursively, measures
 * again, and returns the difference together with the paths that survived deletion.
 */
package app.cache

class CacheFileListing(
    private val cacheManager: CacheManager
) {
    fun listFiles(): CacheClearResult {
        var totalSize = 0L
        CacheManager.getCacheDirs(cacheManager).forEach { dir ->
            totalSize += CacheManager.sizeOf(dir)
        }

        // Collects the paths of entries that are still there after the delete attempt
        val deletedFiles = ArrayList<String>()
        CacheManager.getCacheDirs(cacheManager).forEach { dir ->
            if (dir.exists() && dir.isDirectory) {
                dir.listFiles()?.forEach { file ->
                    if (!file.deleteRecursively() && file.exists()) {
                        deletedFiles.add(file.absolutePath)
                    }
                }
            }
        }

        var deletedSize = 0L
        CacheManager.getCacheDirs(cacheManager).forEach { dir ->
            deletedSize += CacheManager.sizeOf(dir)
        }

        // This is the size before deletion minus the size after, so the bytes freed. For example,
        // 5000 before and 1200 after gives 3800; a negative result is clamped to 0.
        val remaining = totalSize - deletedSize
        return CacheClearResult(
            if (remaining >= 0) remaining else 0,
            deletedFiles
        )
    }
}
