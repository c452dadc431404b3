package permission

import app.inspector.model.AppCategory

/**
 * The permission categories shown by the insight screens, keyed by [AppCategory.id]. OTHER is not
 * a category of its own here.
 */
object PermissionCatalog {
    val categories: List<AppCategory> = AppCategory.CATEGORIES.filter { it != AppCategory.OTHER }
}
