package app.probe.engine

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks UsageStatsManager for the latest activity resume of the last minute and publishes it.
 * Does nothing while the screen is off, without usage access, or when no event is found.
 */
suspend fun ProbeEngine.refreshProbe() {
    if (screenOff) return
    val latest = withContext(Dispatchers.IO) {
        runCatching {
            val usageStats = appContext.getSystemService(UsageStatsManager::class.java) ?: return@runCatching null
            val end = System.currentTimeMillis()
            val events = usageStats.queryEvents(end - 60_000L, end)
            val event = UsageEvents.Event()
            var found: Triple<String, String?, Long>? = null
            val resumed = if (Build.VERSION.SDK_INT >= 29) UsageEvents.Event.ACTIVITY_RESUMED else @Suppress("DEPRECATION") UsageEvents.Event.MOVE_TO_FOREGROUND
            while (events.hasNextEvent()) {
                events.getNextEvent(event)
                if (event.eventType == resumed) found = Triple(event.packageName, event.className, event.timeStamp)
            }
            found
        }.getOrNull()
    } ?: return
    onUsageEvent(latest.first, latest.second, latest.third)
}
