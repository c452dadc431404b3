/*
 * Describes one archived APK file; the app metadata fields are nullable, so an entry can exist
 * without parsed package details.
 */
package applist.ui

import android.graphics.drawable.Drawable

import java.io.File

internal data class ExtractedApk(
    val file: File,
    val name: String,
    val sizeBytes: Long,
    val modifiedAt: Long,
    val icon: Drawable?,
    val appLabel: String?,
    val packageName: String?,
    val versionName: String?,
    val versionCode: Long?,
    val installedVersionCode: Long?
)
