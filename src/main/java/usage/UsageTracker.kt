package usage

import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Process

/**
 * Reads app usage through UsageStatsManager. Every read needs the usage-access grant; without it
 * the lists are empty.
 */
class UsageTracker(private val context: Context) {
    fun hasUsageAccess(): Boolean {
        val appOps = context.getSystemService(AppOpsManager::class.java) ?: return false
        val mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /** Packages used in the last [windowMs] milliseconds with their last-used time, newest first. */
    fun recentlyUsedPackages(windowMs: Long): List<Pair<String, Long>> {
        if (!hasUsageAccess()) return emptyList()
        val usageStats = context.getSystemService(UsageStatsManager::class.java) ?: return emptyList()
        val end = System.currentTimeMillis()
        return usageStats.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, end - windowMs, end)
            .filter { it.lastTimeUsed >= end - windowMs }
            .groupBy { it.packageName }
            .map { (pkg, stats) -> pkg to stats.maxOf { it.lastTimeUsed } }
            .sortedByDescending { it.second }
    }
}
