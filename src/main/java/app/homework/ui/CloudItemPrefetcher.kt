/*
 * Works through the view model's pending item ids, loading a thumbnail for each and, for two fixed
 * titles, a file-extension label. Both are then merged into the UI state. Each id is removed from
 * pendingIds before any work starts. A "userId:itemId" key in completedKeys skips items already
 * handled for this user. If the session's user changes while loading, the loop stops without
 * recording the key or touching state.
 */
package app.homework.ui

import android.graphics.Bitmap
import com.dalvovio.feature.homework.cloud.CloudItemDetail
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class CloudItemPrefetcher(
    private val viewModel: HomeworkBoxViewModel,
    private val userId: String,
) {
    suspend fun run(scope: CoroutineScope) {
        // Ids added to pendingIds while an item is loading are also picked up, because the check
        // runs again on every pass.
        while (viewModel.pendingIds.isNotEmpty()) {
            val itemId = viewModel.pendingIds.first()
            viewModel.pendingIds.remove(itemId)
            val key = "$userId:$itemId"
            // Keys include the user id, so finishing an item for one user does not skip it for
            // another.
            if (key in viewModel.completedKeys) continue
            val thumbnail: Bitmap? = withContext(Dispatchers.IO) { viewModel.cloudRepository.loadThumbnail(itemId) }
            val title = viewModel.uiState.value.items.firstOrNull { it.id == itemId }?.title
            // Only these material items get a label: the extension of their first file by sort order.
            val label = if (title in listOf("今天收到的学习资料", "今天收到的作业资料")) {
                val detail: CloudItemDetail? = withContext(Dispatchers.IO) {
                    viewModel.cloudRepository.loadItemDetail(itemId)
                } ?: viewModel.cloudRepository.fetchCloudItem(itemId).getOrNull()
                // The file with the smallest sortOrder is used. "report.pdf" gives "pdf", while a
                // name with no dot, such as "notes", is returned whole.
                detail?.files?.minByOrNull { it.sortOrder }?.displayName?.let { it.substringAfterLast('.', it) }
            } else {
                null
            }
            // Returning here leaves any remaining pending ids unprocessed.
            if (viewModel.authRepository.session.value?.userId != userId) return
            viewModel.completedKeys += key
            viewModel.uiState.update { state ->
                state.copy(
                    thumbnails = if (thumbnail == null) state.thumbnails
                    else (state.thumbnails + (itemId to thumbnail)).entries.toList().takeLast(40).associate { it.toPair() },
                    labels = if (label.isNullOrBlank()) state.labels else state.labels + (itemId to label),
                )
            }
        }
    }
}
