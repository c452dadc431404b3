/*
 * Groups five strings describing one permission; nothing here validates or formats them.
 */
package app.settings.ui

data class PermissionBrief(
    val name: String,
    val permission: String,
    val status: String,
    val purpose: String,
    val data: String,
)
