/*
 * Runs the source import on the IO dispatcher. It builds a SourceImportCoroutine and calls its
 * scope-extension importAll inside withContext, returning its result.
 */
package app.image.importer

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SourceImportLauncher(
    private val repository: ImageImporter,
    private val projectName: String,
    private val uris: List<Uri>,
    private val progressListener: (Int, Int, Int, Int) -> Unit
) {
    suspend fun importSources(): ImportResult {
        return withContext(Dispatchers.IO) {
            // importAll is a member extension on CoroutineScope, so `with` supplies the importer
            // while the withContext block supplies the scope receiver.
            with(
                SourceImportCoroutine(
                    repository = repository,
                    projectName = projectName,
                    uris = uris,
                    progressListener = progressListener
                )
            ) {
                importAll()
            }
        }
    }

}
