package monitor.ui

import app.inspector.model.ActivityInfo2

/**
 * currentResult is the foreground activity the probe last recorded; probeHistory lists the
 * activity changes, newest first.
 */
data class MonitorUiState(
    val currentResult: ActivityInfo2? = null,
    val isProbeEnabled: Boolean = false,
    val probeHistory: List<ActivityInfo2> = emptyList(),
)
