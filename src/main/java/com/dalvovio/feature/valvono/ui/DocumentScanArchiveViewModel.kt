/*
 * Holds the history screen's state. uiState starts with no scans, and records mirrors its scans
 * list. In init, ObserveScansJob is started with the repository and this view model.
 */
package com.dalvovio.feature.valvono.ui

import R.WatermarkRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.valvono.screen.ArchiveUiState
import app.valvono.screen.ObserveScansJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import session.WatermarkRecord

/** Watermark history: every saved record, newest first. */
class DocumentScanArchiveViewModel(
    val repository: WatermarkRepository,
) : ViewModel() {

    val uiState = MutableStateFlow(ArchiveUiState(emptyList()))

    /**
     * Sharing starts eagerly in viewModelScope, so records holds the latest list, empty at first,
     * even before anything collects it.
     */
    val records: StateFlow<List<WatermarkRecord>> =
        uiState.map { it.scans }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        viewModelScope.launch { ObserveScansJob(repository, this@DocumentScanArchiveViewModel) }
    }
}
