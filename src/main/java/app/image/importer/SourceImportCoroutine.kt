/*
 * Imports a list of content URIs into a project's sources directory one at a time. It collects
 * successful images and per-item failures, and reports progress after each URI. Before the loop it
 * takes a snapshot of the directory's entries. On cancellation, that snapshot lets it delete only
 * the entries that appeared during this run, then it rethrows.
 */
package app.image.importer

import android.net.Uri
import android.provider.OpenableColumns
import app.collage.model.CollageImage
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class SourceImportCoroutine(
    private val repository: ImageImporter,
    private val projectName: String,
    private val uris: List<Uri>,
    private val progressListener: (Int, Int, Int, Int) -> Unit
) {
    suspend fun CoroutineScope.importAll(): ImportResult {
        val sourcesDom = File(
            repository.appCacheManager.getGarviRoDir(),
            "$projectName/sources"
        )
        // A missing or unlistable directory yields an empty set, so on cancellation every entry
        // found afterwards is treated as new.
        val initialFiles =
            sourcesDom.listFiles()?.map { it.absolutePath }?.toMutableSet() ?: mutableSetOf()
        val imported = mutableListOf<CollageImage>()
        val failed = mutableListOf<ImportFailure>()
        try {
            uris.forEachIndexed { index, uri ->
                coroutineContext.ensureActive()
                // The first row's name is used. A null cursor, an empty cursor or a null name
                // falls back to a label numbered from 1, so the third URI gets 3.
                val displayName = repository.context.contentResolver
                    .query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                    ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
                    ?: "\u56fe\u7247 ${index + 1}"
                try {
                    imported += ImageImporter.importImage(repository, projectName, uri, displayName)
                } catch (error: CancellationException) {
                    // Rethrown so cancellation reaches the outer cleanup instead of being recorded
                    // as a failure.
                    throw error
                } catch (error: Throwable) {
                    failed += ImportFailure(displayName, error.message ?: "\u65e0\u6cd5\u8bfb\u53d6")
                }
                // Arguments are processed count, total, successes, failures; after the second of
                // five URIs with one failure this is (2, 5, 1, 1).
                progressListener.invoke(
                    index + 1,
                    uris.size,
                    imported.size,
                    failed.size
                )
            }
            return ImportResult(imported, failed)
        } catch (cancellation: CancellationException) {
            // Remove any files created by this import before propagating the cancellation
            sourcesDom.listFiles()?.filterNot { it.absolutePath in initialFiles }?.forEach { file ->
                file.deleteRecursively()
            }
            throw cancellation
        }
    }
}
