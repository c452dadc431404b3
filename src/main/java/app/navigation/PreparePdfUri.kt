package app.navigation

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Copies a PDF handed in by another app (its read grant lasts only as long as the intent) into the
 * cache, and gives the copy's Uri for the PDF tools.
 */
fun preparePdfUri(context: Context, uri: Uri): Uri {
    val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    } ?: uri.lastPathSegment ?: "document.pdf"
    val dir = File(context.cacheDir, "incoming_pdf").apply { mkdirs() }
    val target = File(dir, File(name).name.let { if (it.endsWith(".pdf", true)) it else "$it.pdf" })
    context.contentResolver.openInputStream(uri).use { input ->
        requireNotNull(input) { "cannot open $uri" }
        target.outputStream().use { input.copyTo(it) }
    }
    return Uri.fromFile(target)
}
