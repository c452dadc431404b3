package app.insight.ui

/**
 * One row of the focus-app ranking: an app with the number of sensitive categories it touches and
 * the number of permissions it declares in them.
 */
data class AppEntry(
    val packageName: String,
    val name: String,
    val sensitiveCount: Int,
    val declarationCount: Int,
)
