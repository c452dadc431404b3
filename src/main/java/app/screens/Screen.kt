package app.screens

/** The top-level destinations of the bottom bar. */
sealed class Screen(val route: String) {
    object Menu : Screen("menu")

    object My : Screen("my")
}
