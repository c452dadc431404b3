package app.probe.engine

/** Where the probe learned the foreground activity. */
enum class ProbeSource {
    /** A window-state event whose class is an Activity of the package. */
    ACCESSIBILITY_EVENT,

    /** A window that is not an Activity (dialog, popup); the package's last Activity class is shown. */
    CACHED_CLASS,

    /** The latest resume event reported by UsageStatsManager. */
    USAGE_STATS,
}
