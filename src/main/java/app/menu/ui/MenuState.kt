package app.menu.ui

/**
 * State of the menu page: loading until the first overview has been read, then the overview.
 */
data class MenuState(
    val loading: Boolean,
    val overview: MenuOverview,
)
