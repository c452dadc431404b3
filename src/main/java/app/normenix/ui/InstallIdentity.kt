/*
 * Bundles the task ID and package name passed to install-status checks.
 */
package app.normenix.ui

data class InstallIdentity(
    val taskId: String,
    val packageName: String
)
