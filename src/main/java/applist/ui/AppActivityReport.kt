/*
 * Holds counts and recent-entry lists for user-app installs and updates.
 */
package applist.ui

data class AppActivityReport(
    val totalUserApps: Int,
    val installedLast7Days: Int,
    val updatedLast7Days: Int,
    val recentInstalls: List<AppEntry>,
    val recentUpdates: List<AppEntry>
)
