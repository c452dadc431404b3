/*
 * Mirrors each non-null activity from the engine's flows into the shared ProbeFlows state. current
 * always takes the newest value. The record list gains an entry only when the package or class
 * name differs from the previous current value.
 */
package app.probe

import app.inspector.model.ActivityInfo
import app.probe.engine.ProbeFlows
import com.dalvovio.feature.monitor.service.ActivityProbeService
import kotlinx.coroutines.flow.collectLatest

class ProbeEngineStarter(private val service: ActivityProbeService) {
    suspend fun run() {
        service.engine.flows.collectLatest { activity ->
            if (activity != null) {
                val flows = ProbeFlows
                // A null class name is replaced by a fixed placeholder text, so the records always
                // hold a string.
                val className = activity.className ?: "系统未返回类名"
                val cachedInfo = ActivityInfo(
                    packageName = activity.packageName,
                    className = className,
                    timestamp = activity.timestamp
                )
                // Read before the overwrite so the change check compares against the previous
                // activity.
                val oldValue = flows.current.value
                flows.current.value = cachedInfo
                if (oldValue?.packageName != cachedInfo.packageName ||
                    oldValue?.className != cachedInfo.className
                ) {
                    // Entries with the same package, class and timestamp keep only their first
                    // copy, then only the newest 100 remain; 100 records plus one new one drops
                    // the oldest.
                    val mergedRecords = (flows.records.value + listOf(cachedInfo)).distinctBy {
                        "${it.packageName}:${it.className}:${it.timestamp}"
                    }.takeLast(100)
                    flows.records.value = mergedRecords
                }
            }
        }
    }
}
