package com.dalvovio.feature.homework.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.domain.AccountService
import app.files.ContentFileReader
import app.homework.ui.CloudItemPrefetcher
import app.homework.ui.HomeworkBoxState
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The learning-materials box: lists the signed-in user's cloud items from the local cache, loads
 * their covers, and imports picked images and PDFs as new cloud items.
 */
class HomeworkBoxViewModel(
    internal val authRepository: AccountService,
    internal val cloudRepository: LearningCloudRepository,
    private val fileReader: ContentFileReader,
) : ViewModel() {
    val uiState = MutableStateFlow(HomeworkBoxState())
    val uiStateFlow: StateFlow<HomeworkBoxState> = uiState.asStateFlow()

    internal val repository: LearningCloudRepository get() = cloudRepository

    /** Item ids whose cover and label are still to be loaded. */
    internal val pendingIds = LinkedHashSet<String>()

    /** "userId:itemId" keys already loaded, so an item is not loaded twice for one account. */
    internal val completedKeys = HashSet<String>()

    private var accountJob: Job? = null
    private var prefetchJob: Job? = null

    init {
        viewModelScope.launch {
            authRepository.sessionStore.ensureRestored()
            authRepository.session.map { it?.userId }.distinctUntilChanged().collect { userId -> switchAccount(userId) }
        }
    }

    private fun switchAccount(userId: String?) {
        accountJob?.cancel()
        prefetchJob?.cancel()
        pendingIds.clear()
        uiState.update { HomeworkBoxState(loaded = userId == null, enabled = userId != null, pendingImports = it.pendingImports) }
        if (userId == null) return
        accountJob = viewModelScope.launch {
            launch {
                cloudRepository.observeItems(userId).collect { items ->
                    uiState.update { it.copy(items = items, loaded = true) }
                    pendingIds += items.map { it.id }
                    if (prefetchJob?.isActive != true) {
                        prefetchJob = viewModelScope.launch { CloudItemPrefetcher(this@HomeworkBoxViewModel, userId).run(this) }
                    }
                }
            }
            launch {
                cloudRepository.observeUploadTasks(userId).collect { tasks -> uiState.update { it.copy(tasks = tasks) } }
            }
            refresh()
        }
    }

    /** Reloads the item list of the signed-in user from the server. */
    fun refresh() {
        val userId = authRepository.sessionStore.currentSession()?.userId ?: return
        viewModelScope.launch {
            uiState.update { it.copy(loading = true, error = null) }
            val result = cloudRepository.fetchItems(userId)
            uiState.update { it.copy(loading = false, loaded = true, error = result.exceptionOrNull()?.message) }
        }
    }

    /** Adds picked files to the files waiting for import, after checking the whole set. */
    fun importUris(uris: List<Uri>) {
        if (uris.isEmpty()) return
        viewModelScope.launch {
            uiState.update { it.copy(isPreparingImport = true, importMessage = null, importSucceeded = null) }
            val known = uiState.value.pendingImports
            val merged = (known.map { it.uri } + uris).distinct()
            fileReader.readFilesAsync(merged, false)
                .onSuccess { items -> uiState.update { it.copy(pendingImports = items, isPreparingImport = false) } }
                .onFailure { error ->
                    uiState.update { it.copy(isPreparingImport = false, importMessage = error.message ?: "导入失败，请重新选择资料") }
                }
        }
    }

    fun removePendingImport(index: Int) {
        uiState.update { state -> state.copy(pendingImports = state.pendingImports.filterIndexed { i, _ -> i != index }) }
    }

    fun movePendingImport(from: Int, to: Int) {
        uiState.update { state ->
            val list = state.pendingImports.toMutableList()
            if (from !in list.indices || to !in list.indices) return@update state
            list.add(to, list.removeAt(from))
            state.copy(pendingImports = list)
        }
    }

    fun reorderItems(from: Int, to: Int) = movePendingImport(from, to)

    /** Drops the picked files and ends the import screen. */
    fun cancelPendingImport() {
        uiState.update { it.copy(pendingImports = emptyList(), importMessage = null, importSucceeded = true) }
    }

    /**
     * Saves the picked files as one cloud item; a custom category, when given, replaces the chosen
     * one. The files then upload in the background.
     */
    fun confirmImport(title: String, category: String, customCategory: String) {
        val files = uiState.value.pendingImports
        if (files.isEmpty() || uiState.value.isImporting) return
        viewModelScope.launch {
            uiState.update { it.copy(isImporting = true, importMessage = null) }
            val subject = customCategory.ifBlank { category }.ifBlank { null }
            runCatching { cloudRepository.uploadFiles(files, title, null, subject) }
                .onSuccess {
                    uiState.update { it.copy(isImporting = false, pendingImports = emptyList(), importSucceeded = true) }
                    refresh()
                }
                .onFailure { error ->
                    if (error is kotlinx.coroutines.CancellationException) throw error
                    uiState.update { it.copy(isImporting = false, importMessage = error.message ?: "导入失败，请稍后重试") }
                }
        }
    }

    fun retryCloudUpload(taskId: String) {
        viewModelScope.launch { cloudRepository.retryUpload(taskId) }
    }

    fun cancelCloudUpload(taskId: String) {
        viewModelScope.launch { cloudRepository.cancelUpload(taskId) }
    }
}
