package com.dalvovio.feature.valvono.ui

import R.WatermarkRepository
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.valvono.screen.HomeInitJob
import app.valvono.screen.HomeUiState
import app.valvono.screen.LaunchCameraJob
import app.valvono.screen.ScanResultCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Privacy-watermark home: recent records, taking a photo or importing one from the album into a
 * new session, then opening the result screen with the session id.
 */
class DocumentScanHomeViewModel(
    val repository: WatermarkRepository,
) : ViewModel() {

    val uiState = MutableStateFlow(HomeUiState())

    /** The same state under the name the decompiled handlers use. */
    val state: MutableStateFlow<HomeUiState> get() = uiState

    init {
        // Stale sessions are cleaned up first, then the saved records are observed.
        viewModelScope.launch { HomeInitJob(this@DocumentScanHomeViewModel) }
    }

    fun onImportResult(result: List<Uri>, onOpenResult: (String) -> Unit) {
        ScanResultCallback(this, onOpenResult, 1).invoke(result)
    }

    fun onCameraResult(result: ActivityResult, onOpenResult: (String) -> Unit) {
        ScanResultCallback(this, onOpenResult, 0).invoke(result)
    }

    /** With the permission a capture session is prepared; its intent is then launched by the screen. */
    fun onCameraPermissionResult(granted: Boolean) {
        if (granted) {
            viewModelScope.launch { LaunchCameraJob(this@DocumentScanHomeViewModel) }
        } else {
            uiState.update { it.copy(message = "未获得相机权限，可从相册选择图片") }
        }
    }

    fun onCameraLaunched() = uiState.update { it.copy(pendingCameraIntent = null) }

    fun consumeMessage() = uiState.update { it.copy(message = null) }
}
