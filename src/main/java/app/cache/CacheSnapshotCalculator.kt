/*
 * Measures cache usage into a CacheSnapshot of total, image_collage, other internal and external
 * cache sizes.
 */
package app.cache

class CacheSnapshotCalculator(private val cacheManager: CacheManager) {
    fun calculate(): CacheSnapshot {
        val context = cacheManager.context
        val cacheRoot = context.cacheDir
        val garviRoSize = CacheManager.sizeOf(cacheManager.getGarviRoDir())
        // image_collage sits inside cacheDir, so its size is subtracted to avoid counting it
        // twice; for example, 900 minus 300 leaves 600.
        var appCacheSize = CacheManager.sizeOf(cacheRoot) - garviRoSize
        if (appCacheSize < 0) appCacheSize = 0
        val externalDir = context.externalCacheDir
        val externalCacheSize = if (externalDir != null) CacheManager.sizeOf(externalDir) else 0L
        val totalCacheSize = appCacheSize + garviRoSize + externalCacheSize
        return CacheSnapshot(totalCacheSize, garviRoSize, appCacheSize, externalCacheSize)
    }
}
