/*
 * Holds a File together with the MIME type string that describes it.
 */
package app.homework.ui

import java.io.File

data class DownloadedCloudFile(
    val file: File,
    val mimeType: String,
)
