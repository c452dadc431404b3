package com.dalvovio.feature.valvono.ui

import R.WatermarkRepository
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.valvono.screen.DocumentScanResultUiState
import app.valvono.screen.resultDismissCoroutine
import app.valvono.screen.resultLoadCoroutine
import app.valvono.screen.saveDocumentToAlbumJob
import app.valvono.screen.saveImageToAlbumJob
import app.watermark.WatermarkSettings
import app.watermark.WatermarkSettingsStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Watermark preview of one session (route argument sessionId): toggle and edit the watermark,
 * save the watermarked picture to the album or to a chosen file, or discard the session.
 */
class DocumentScanResultViewModel(
    savedStateHandle: SavedStateHandle,
    val repository: WatermarkRepository,
    val settingsStore: WatermarkSettingsStore,
) : ViewModel() {

    /** The session id, which is also its directory name under the sessions cache. */
    val fileName: String = savedStateHandle.get<String>("sessionId").orEmpty()

    val uiState = MutableStateFlow(
        DocumentScanResultUiState(
            session = null,
            isLoading = true,
            watermarkEnabled = true,
            watermarkText = "",
            isSaving = false,
            isSaved = false,
            message = null,
            shareUri = null,
            exportedUri = null,
        ),
    )

    /** The same state under the names the decompiled handlers use. */
    val state: MutableStateFlow<DocumentScanResultUiState> get() = uiState
    val mutableUiState: MutableStateFlow<DocumentScanResultUiState> get() = uiState

    /** The running load. */
    var job: Job? = null

    /** A running share export, cancelled when a save starts. */
    var saveJob: Job? = null

    init {
        reload()
    }

    fun reload() {
        job?.cancel()
        job = viewModelScope.launch { resultLoadCoroutine(this@DocumentScanResultViewModel) }
    }

    /** Keeps the current watermark choice for the next session before a save. */
    fun prepareForSave() {
        val current = uiState.value
        settingsStore.save(WatermarkSettings(current.watermarkEnabled, current.watermarkText))
    }

    fun setWatermarkEnabled(enabled: Boolean) = uiState.update { it.copy(watermarkEnabled = enabled) }

    fun setWatermarkText(text: String) = uiState.update { it.copy(watermarkText = text) }

    fun saveToAlbum() {
        val session = uiState.value.session ?: return
        if (uiState.value.isSaving) return
        uiState.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            saveDocumentToAlbumJob(this@DocumentScanResultViewModel, session)
            finishSave()
        }
    }

    /** Writes the picture to a file the user chose with CreateDocument. */
    fun saveImageTo(uri: Uri) {
        val session = uiState.value.session ?: return
        if (uiState.value.isSaving) return
        uiState.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            saveImageToAlbumJob(this@DocumentScanResultViewModel, session, uri)
            finishSave()
        }
    }

    /** Deletes the unsaved session's files. */
    fun discardResult() {
        viewModelScope.launch { resultDismissCoroutine(this@DocumentScanResultViewModel) {} }
    }

    fun consumeMessage() = uiState.update { it.copy(message = null, shareUri = null) }

    private fun finishSave() = uiState.update { it.copy(isSaving = false, isSaved = it.isSaved || it.exportedUri != null) }
}
