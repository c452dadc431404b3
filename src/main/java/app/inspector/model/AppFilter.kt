package app.inspector.model

/**
 * Which installed apps the list shows: all of them, only user-installed ones, or only system apps.
 */
enum class AppFilter(val label: String) {
    ALL("全部"),
    USER("用户应用"),
    SYSTEM("系统应用"),
}
