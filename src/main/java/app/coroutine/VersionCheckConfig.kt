package app.coroutine

/**
 * Identity the version check sends with every request: app id, package, version and channel.
 */
class VersionCheckConfig {
    val appId: String = APP_ID
    val versionName: String = VERSION_NAME
    val userAgent: String = "DalvoVio/$VERSION_NAME"

    companion object {
        const val APP_ID = "app-inspector-pro"
        const val PACKAGE_NAME = "com.example.appinspector"
        const val VERSION_NAME = "1.2.4"
        const val VERSION_CODE = 124
        const val CHANNEL = "official"
        const val PLATFORM = "android"
    }
}
