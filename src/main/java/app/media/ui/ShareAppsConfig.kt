package app.media.ui

/**
 * Options of one app share: the signed-in session the share is made under (null when signed out)
 * and whether the package name is shown with the shared app.
 */
data class ShareAppsConfig(
    val session: Any? = null,
    val showPackage: Boolean = false,
)
