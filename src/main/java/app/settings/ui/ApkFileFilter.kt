package app.settings.ui

import java.io.File
import java.io.FileFilter

/**
 * Accepts the archived APK files of the extracted_apks folder: plain files whose name ends in
 * ".apk", in any case.
 */
class ApkFileFilter(private val kind: Int) : FileFilter {
    override fun accept(file: File): Boolean = file.isFile && file.name.endsWith(".apk", ignoreCase = true)
}
