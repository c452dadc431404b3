package usage

/** Summarises what [UsageTracker] reads, for display. */
class UsageReporter(private val tracker: UsageTracker) {
    /** The [limit] most recently used packages of the last day, newest first. */
    fun recentPackages(limit: Int): List<String> =
        tracker.recentlyUsedPackages(DAY_MS).take(limit).map { it.first }

    private companion object {
        const val DAY_MS = 24L * 60 * 60 * 1000
    }
}
