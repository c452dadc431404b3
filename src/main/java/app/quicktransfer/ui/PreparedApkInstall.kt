/*
 * Bundles an APK file with its app name, package and version.
 */
package app.quicktransfer.ui

import java.io.File

data class PreparedApkInstall(val file: File, val appName: String, val packageName: String, val versionName: String)
