/*
 * Lays out the homework box body from the stored records and the cloud upload state. The upload
 * tasks card appears whenever uiState has tasks, even when there are no items. After it comes
 * exactly one of three things: a loading placeholder, an empty state, or the import hero with
 * search and filter. The caller owns searchQuery, typeFilter and selectFiles, and this function
 * writes them only through the callbacks it hands down.
 */
package app.homework.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel

@Composable
fun HomeworkBoxItemContent(
    items: List<StoredHomeworkRecord>,
    viewModel: HomeworkBoxViewModel,
    searchQuery: MutableState<String>,
    typeFilter: MutableState<NormeNixItemCallback>,
    selectFiles: MutableState<Boolean>,
    uiState: State<CloudUploadState>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        if (items.isNotEmpty()) {
            Text(
                "老师发来的资料，收成一份，随时打印",
                modifier = Modifier.padding(horizontal = 4.dp),
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Reading uiState.value here makes the body recompose when the upload state changes. The
        // ViewModel methods go down as callbacks that take a task id.
        if (uiState.value.tasks.isNotEmpty()) {
            app.homework.ui.cloudUploadTasksCard(
                tasks = uiState.value.tasks,
                onRetry = viewModel::retryCloudUpload,
                onCancel = viewModel::cancelCloudUpload,
            )
        }
        when {
            // The loader shows only when there are no items, so a reload with items already
            // present keeps the list. Example: empty items with isLoading true gives the loader,
            // while empty items with isLoading false gives the empty state.
            items.isEmpty() && uiState.value.isLoading -> {
                learningInitialLoading()
            }
            items.isEmpty() -> {
                app.homework.ui.cloudLearningEmptyState(
                    onOpenImport = { selectFiles.value = true },
                )
            }
            else -> {
                // The hero flag is true if an upload failed or one is running. Its retry only
                // reopens file selection and does not call retryCloudUpload.
                app.homework.ui.learningImportHero(
                    uiState.value.hasFailed || uiState.value.isUploading,
                    onRetry = { selectFiles.value = true },
                )
                // The function passes the current value and a setter for each field, so the child
                // keeps no state of its own.
                app.homework.ui.learningSearchAndFilter(
                    searchQuery.value,
                    { searchQuery.value = it },
                    typeFilter.value,
                    { typeFilter.value = it },
                )
            }
        }
    }
}
