/*
 * Holds an app's package name, display name, version name, version code and minimum SDK.
 */
package app.transfer

data class AppTransferMetadata(
    val packageName: String,
    val appName: String,
    val versionName: String,
    val versionCode: Long,
    val minSdk: Int,
)
