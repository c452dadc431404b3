/*
 * Downloads the files waiting in the repository's queue one at a time and writes each outcome into
 * the shared UI state flow. Every download runs as a child async job of the caller's scope. While
 * it runs, the job is held in repository.downloadJob, and it is cleared again on every exit path.
 * Results are applied only when requestedIds is null or contains the file's id. Otherwise only the
 * downloading marker and progress are cleared.
 */
package app.homework.ui

import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel as CloudRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

internal class CloudFileDownloader(
    private val repository: CloudRepository,
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        while (coroutineScope.isActive) {
            // An empty queue ends run outright, so files queued after that need another call.
            val file = repository.fileQueue.removeFirstOrNull() ?: return
            // Files already present in opened are skipped without being downloaded again.
            if (repository.uiStateFlow.value.opened.containsKey(file.id)) continue
            repository.uiStateFlow.update { it.copy(downloadingId = file.id, progress = null) }
            // runCatching turns download errors into a failed Result, so a failure does not
            // surface as an exception from await.
            val deferred = coroutineScope.async { runCatching { repository.downloadFile(file) } }
            repository.downloadJob = deferred
            val result = try {
                deferred.await()
            } catch (cause: CancellationException) {
                // Only the single download was cancelled while the loop itself keeps running.
                if (!coroutineScope.isActive) throw cause
                // A null requestedIds counts as "every file requested". For example, with null the
                // id is added to cancelledIds.
                repository.uiStateFlow.update { state ->
                    if (repository.requestedIds?.contains(file.id) ?: true) {
                        state.copy(downloadingId = null, progress = null, cancelledIds = state.cancelledIds + file.id)
                    } else {
                        state.copy(downloadingId = null, progress = null)
                    }
                }
                // A null result stands for a per-file cancellation and sends the loop straight to
                // the next queued file.
                null
            } finally {
                repository.downloadJob = null
            }
            if (result == null) continue
            result.onSuccess { downloaded ->
                repository.uiStateFlow.update { state ->
                    if (repository.requestedIds?.contains(file.id) ?: true) {
                        // A success also removes this id from failedIds and cancelledIds, so an
                        // earlier failed or cancelled attempt stops being shown.
                        state.copy(
                            opened = state.opened + (file.id to OpenedFile(downloaded, file.mimeType)),
                            downloadingId = null,
                            progress = null,
                            failedIds = state.failedIds - file.id,
                            cancelledIds = state.cancelledIds - file.id,
                        )
                    } else {
                        state.copy(downloadingId = null, progress = null)
                    }
                }
            }
            result.onFailure {
                repository.uiStateFlow.update { state ->
                    if (repository.requestedIds?.contains(file.id) ?: true) {
                        // A failure keeps the id in failedIds until a later successful download
                        // removes it.
                        state.copy(downloadingId = null, progress = null, failedIds = state.failedIds + file.id)
                    } else {
                        state.copy(downloadingId = null, progress = null)
                    }
                }
            }
        }
    }
}
