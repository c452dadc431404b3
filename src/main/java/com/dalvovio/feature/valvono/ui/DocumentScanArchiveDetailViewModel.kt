package com.dalvovio.feature.valvono.ui

import R.WatermarkRepository
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.valvono.screen.ArchiveDetailUiState
import app.valvono.screen.DeleteScanJob
import app.valvono.screen.SaveImageJob
import app.valvono.screen.SaveToAlbumJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** One saved watermark record (route argument scanId): save it again, save as, share or delete. */
class DocumentScanArchiveDetailViewModel(
    savedStateHandle: SavedStateHandle,
    val repository: WatermarkRepository,
) : ViewModel() {

    private val scanId: String = savedStateHandle.get<String>("scanId").orEmpty()

    val uiState = MutableStateFlow(ArchiveDetailUiState())

    /** The same state under the name the decompiled handlers use. */
    val mutableUiState: MutableStateFlow<ArchiveDetailUiState> get() = uiState

    init {
        viewModelScope.launch {
            val record = runCatching { repository.findRecord(scanId) }.getOrNull()
            uiState.update { it.copy(record = record, isLoading = false) }
        }
    }

    /** Inserts the record's image into the album again. */
    fun saveToAlbum() {
        val record = uiState.value.record ?: return
        if (uiState.value.isSaving) return
        uiState.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            SaveToAlbumJob(this, this@DocumentScanArchiveDetailViewModel, record)
            uiState.update { it.copy(isSaving = false) }
        }
    }

    /** Copies the record's image to a location chosen with CreateDocument. */
    fun saveArchiveTo(uri: Uri) {
        val record = uiState.value.record ?: return
        if (uiState.value.isSaving) return
        uiState.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            SaveImageJob(this, this@DocumentScanArchiveDetailViewModel, record, uri)
            uiState.update { it.copy(isSaving = false) }
        }
    }

    /** Deletes the record; onDone runs only when that worked. */
    fun delete(onDone: () -> Unit) {
        val record = uiState.value.record ?: return
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch { DeleteScanJob(this, this@DocumentScanArchiveDetailViewModel, record, onDone) }
    }

    fun consumeMessage() = uiState.update { it.copy(message = null, shareUri = null) }
}
