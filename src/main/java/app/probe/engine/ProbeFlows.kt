package app.probe.engine

import app.inspector.model.ActivityInfo
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Process-wide results of the Activity probe, read by the monitor screen: the current activity and
 * the history of activity changes (newest last, at most 100).
 */
object ProbeFlows {
    val current = MutableStateFlow<ActivityInfo?>(null)
    val records = MutableStateFlow<List<ActivityInfo>>(emptyList())

    /** True while the probe service is connected. */
    val running = MutableStateFlow(false)
}
