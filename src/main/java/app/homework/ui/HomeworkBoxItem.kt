package app.homework.ui

import android.net.Uri

/** A file picked for import: where it is, what it is called, its type and its size in bytes. */
data class HomeworkBoxItem(
    @JvmField val uri: Uri,
    @JvmField val displayName: String,
    @JvmField val mimeType: String,
    @JvmField val sizeBytes: Long,
) {
    /** Picked files are told apart by their uri. */
    val id: Uri get() = uri
}
