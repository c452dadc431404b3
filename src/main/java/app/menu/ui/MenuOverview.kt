/*
 * Summary figures for the menu; defaults mean no access, zero counts, "0 B".
 */
package app.menu.ui

data class MenuOverview(
    val appListAccessGranted: Boolean = false,
    val installedAppCount: Int = 0,
    val archivedApkCount: Int = 0,
    val cacheSizeText: String = "0 B",
)
