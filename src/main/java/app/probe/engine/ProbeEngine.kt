package app.probe.engine

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Turns window events into foreground-activity snapshots. A window whose class is an Activity of
 * its package is taken as is; any other window (dialog, popup) keeps the package's last Activity
 * class. [flows] holds the latest snapshot.
 */
class ProbeEngine(private val context: Context) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val flows = MutableStateFlow<ProbeSnapshot?>(null)

    /** Set while the screen is off; no refresh runs then. */
    @Volatile
    var screenOff = false

    private val lastActivityClass = HashMap<String, String>()

    fun onWindowChanged(packageName: String, className: String?) {
        val now = System.currentTimeMillis()
        if (className != null && isActivity(packageName, className)) {
            lastActivityClass[packageName] = className
            flows.value = ProbeSnapshot(packageName, className, now, ProbeSource.ACCESSIBILITY_EVENT)
        } else {
            flows.value = ProbeSnapshot(packageName, lastActivityClass[packageName], now, ProbeSource.CACHED_CLASS)
        }
    }

    internal fun onUsageEvent(packageName: String, className: String?, timestamp: Long) {
        if (className != null) lastActivityClass[packageName] = className
        flows.value = ProbeSnapshot(packageName, className, timestamp, ProbeSource.USAGE_STATS)
    }

    internal val appContext: Context get() = context

    private fun isActivity(packageName: String, className: String): Boolean = runCatching {
        context.packageManager.getActivityInfo(ComponentName(packageName, className), PackageManager.MATCH_ALL)
        true
    }.getOrDefault(false)

    fun release() {
        scope.cancel()
    }
}
