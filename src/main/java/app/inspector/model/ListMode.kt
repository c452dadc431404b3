package app.inspector.model

/**
 * Sort order of the installed-app list. Newest first for the time orders, largest first for size.
 */
enum class ListMode(val label: String) {
    INSTALL_TIME("安装时间"),
    UPDATE_TIME("更新时间"),
    NAME("名称"),
    SIZE("大小"),
}

/** The sort choice passed to the list's sort callback is a [ListMode]. */
typealias SortType = ListMode
