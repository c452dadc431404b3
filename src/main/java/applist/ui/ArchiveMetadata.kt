/*
 * Groups optional display fields for an archive; every property defaults to null, so callers fill
 * in only what they know.
 */
package applist.ui

import android.graphics.drawable.Drawable

data class ArchiveMetadata(
    val icon: Drawable? = null,
    val appLabel: String? = null,
    val packageName: String? = null,
    val versionName: String? = null,
    val versionCode: Long? = null,
    val installedVersionCode: Long? = null
)
