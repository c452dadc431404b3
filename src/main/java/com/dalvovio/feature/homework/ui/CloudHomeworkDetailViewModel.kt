package com.dalvovio.feature.homework.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.store.BundleDownloader
import app.account.store.ItemDeletionContinuation
import app.account.store.LearningCache
import app.account.store.PriorityComparator
import app.homework.ui.CloudFileDownloader
import app.homework.ui.DetailUiState
import app.homework.ui.PdfSaveTask
import app.homework.ui.PendingEdit
import app.homework.ui.saveCloudHomeworkAction
import com.dalvovio.feature.homework.cloud.CloudFile
import com.dalvovio.feature.homework.cloud.CloudItemDetail
import com.dalvovio.feature.homework.cloud.CloudItemUpdateResult
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * One cloud item (route argument itemId): its detail, the download of its files for reading,
 * editing with revision conflicts, export, sharing and deletion.
 */
class CloudHomeworkDetailViewModel(
    savedStateHandle: SavedStateHandle,
    internal val repository: LearningCloudRepository,
    private val downloads: LearningCache,
) : ViewModel() {
    private val itemId: String = savedStateHandle.get<String>("itemId").orEmpty()

    val uiState = MutableStateFlow(DetailUiState())

    /** The same state; the file downloader reads and writes it under this name. */
    val uiStateFlow: MutableStateFlow<DetailUiState> get() = uiState

    /** Files waiting to be downloaded, in page order. */
    internal val fileQueue = ArrayDeque<CloudFile>()

    /** The single download that is running, so it can be paused. */
    internal var downloadJob: Job? = null

    /** Files the user asked for; null means every file of the item. */
    internal var requestedIds: Set<String>? = null

    private var downloaderJob: Job? = null
    private var saveToken = 0L

    init {
        refresh()
    }

    /** Shows the cached detail at once, then the server's current one. */
    fun refresh() {
        viewModelScope.launch {
            uiState.update { it.copy(loading = true) }
            if (uiState.value.detail == null) repository.loadItemDetail(itemId)?.let { showDetail(it) }
            repository.fetchCloudItem(itemId)
                .onSuccess { showDetail(it) }
                .onFailure { error ->
                    // Without any detail the screen shows its own failure text instead.
                    if (uiState.value.detail != null) showMessage(error.message ?: "刷新失败，请稍后重试")
                }
            uiState.update { it.copy(loading = false) }
        }
    }

    private fun showDetail(detail: CloudItemDetail) {
        uiState.update { it.copy(detail = detail) }
        val opened = uiState.value.opened
        detail.files.sortedWith(PriorityComparator())
            .filter { file -> file.id !in opened && fileQueue.none { it.id == file.id } && file.id != uiState.value.downloadingId }
            .forEach { fileQueue.addLast(it) }
        startDownloader()
    }

    private fun startDownloader() {
        if (downloaderJob?.isActive == true || fileQueue.isEmpty()) return
        downloaderJob = viewModelScope.launch { CloudFileDownloader(this@CloudHomeworkDetailViewModel).run(this) }.also { job ->
            // A file queued while the loop was ending starts a new loop.
            job.invokeOnCompletion { if (fileQueue.isNotEmpty()) viewModelScope.launch { startDownloader() } }
        }
    }

    /** Downloads one file, reporting its progress, and returns the local copy. */
    suspend fun downloadFile(file: CloudFile): File =
        downloads.download(file.id, file.sha256, onProgress = { progress -> uiState.update { it.copy(progress = progress) } }).getOrThrow()

    /** Queues a file again after a failure or pause; [first] puts it before the other files. */
    fun enqueueFile(file: CloudFile, first: Boolean) {
        fileQueue.removeAll { it.id == file.id }
        if (first) fileQueue.addFirst(file) else fileQueue.addLast(file)
        requestedIds = requestedIds?.plus(file.id)
        uiState.update { it.copy(failedIds = it.failedIds - file.id, cancelledIds = it.cancelledIds - file.id) }
        startDownloader()
    }

    /** Pauses the running download; the file is marked as paused. */
    fun cancelDownload() {
        downloadJob?.cancel()
    }

    fun save(draft: CloudItemDraft) {
        val detail = uiState.value.detail ?: return
        if (uiState.value.saving) return
        uiState.update { it.copy(pendingEdit = PendingEdit(detail, draft), saving = true, isEditing = true, message = null) }
        viewModelScope.launch { saveCloudHomeworkAction(this@CloudHomeworkDetailViewModel) }
    }

    /** Applies the outcome of a save to the state. */
    internal fun handleUpdateResult(draft: CloudItemDraft, result: CloudItemUpdateResult) {
        uiState.update { state ->
            when (result) {
                is CloudItemUpdateResult.Success -> {
                    val detail = state.detail
                    val updated = detail?.copy(
                        item = detail.item.copy(
                            title = draft.title.trim(),
                            childNickname = draft.childNickname.trim().ifEmpty { null },
                            subject = draft.subject.trim().ifEmpty { null },
                            status = draft.status,
                            revision = result.revision,
                        )
                    )
                    state.copy(detail = updated, saving = false, pendingEdit = null, saveCompletedToken = ++saveToken, message = "已保存")
                }
                is CloudItemUpdateResult.Conflict -> state.copy(saving = false, pendingEdit = null, conflict = result.latest)
                is CloudItemUpdateResult.Failure -> state.copy(saving = false, pendingEdit = null, message = result.message)
            }
        }
    }

    fun setStatus(status: String) {
        val item = uiState.value.detail?.item ?: return
        save(CloudItemDraft(item.title, item.childNickname.orEmpty(), item.subject.orEmpty(), status))
    }

    fun toggleCompleted() {
        val item = uiState.value.detail?.item ?: return
        setStatus(if (item.status == "COMPLETED") "PENDING_PRINT" else "COMPLETED")
    }

    /** Shows the server copy that won the conflict; the editor then reloads from it. */
    fun reloadLatest() {
        uiState.update { state -> state.copy(detail = state.conflict ?: state.detail, conflict = null) }
    }

    fun dismissConflict() {
        uiState.update { it.copy(conflict = null) }
    }

    /** Deletes the item on the server and from this device; the screen closes meanwhile, so it is not cancelled with it. */
    fun delete() {
        viewModelScope.launch(NonCancellable) {
            try {
                ItemDeletionContinuation(repository, itemId).invoke()
            } catch (cancel: CancellationException) {
                throw cancel
            } catch (e: Exception) {
                showMessage(e.message ?: "删除失败，请稍后重试")
            }
        }
    }

    /** Builds one PDF of all files and asks the screen for a place to save it. */
    fun requestExport() = prepareBundle { file -> uiState.update { it.copy(pendingExport = file) } }

    /** Builds one PDF of all files and offers to open or print it. */
    fun prepareAction() = prepareBundle { file -> uiState.update { it.copy(pendingAction = file) } }

    private fun prepareBundle(onReady: (File) -> Unit) {
        val detail = uiState.value.detail ?: return
        if (uiState.value.preparing) return
        viewModelScope.launch {
            uiState.update { it.copy(preparing = true) }
            try {
                onReady(BundleDownloader(repository, detail) { _, _ -> }.download())
            } catch (cancel: CancellationException) {
                throw cancel
            } catch (e: Exception) {
                showMessage(e.message ?: "资料准备失败，请稍后重试")
            } finally {
                uiState.update { it.copy(preparing = false) }
            }
        }
    }

    suspend fun exportTo(context: Context, source: File, destination: Uri) = PdfSaveTask(this, source, context, destination)

    /** Opens the file in another app, which can also print or share it. */
    fun openExternally(context: Context, file: File, title: String) {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val view = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/pdf")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            context.startActivity(Intent.createChooser(view, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            showMessage("没有可以打开 PDF 的应用")
        }
    }

    fun showMessage(message: String) {
        uiState.update { it.copy(message = message) }
    }

    fun consumeMessage() {
        uiState.update { it.copy(message = null) }
    }

    fun consumeExport() {
        uiState.update { it.copy(pendingExport = null) }
    }

    fun consumeAction() {
        uiState.update { it.copy(pendingAction = null) }
    }
}
