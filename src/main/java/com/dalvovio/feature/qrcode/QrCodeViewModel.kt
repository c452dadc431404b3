package com.dalvovio.feature.qrcode

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.qrcode.QrContentUtils
import app.qrcode2.ImageMode
import app.qrcode2.QrCodeUiState
import qrengine.QrEngine
import app.qrcode2.QrHistoryRepository
import qrengine.generateQrCodeBlock

class QrCodeViewModel(
    application: Application,
    internal val engine: QrEngine,
    internal val historyStore: QrHistoryRepository,
) : AndroidViewModel(application) {
    /**
     * History is loaded synchronously while the view model is constructed.
     */
    internal val stateFlow = MutableStateFlow(
        QrCodeUiState(history = historyStore.loadHistory()),
    )
    val uiState: StateFlow<QrCodeUiState> = stateFlow.asStateFlow()

    /**
     * Changing the tab or the input clears any message. Scanning and torch changes leave it in
     * place.
     */
    fun selectTab(tab: ImageMode) = emit { copy(selectedTab = tab, message = null) }

    fun onInputChanged(text: String) = emit { copy(input = text, message = null) }

    fun setScanning(value: Boolean) = emit { copy(scanning = value) }

    fun setTorchEnabled(value: Boolean) = emit { copy(torchEnabled = value) }

    fun setMessage(value: String?) = emit { copy(message = value) }

    /**
     * Defaults to the current input. Text that is blank after trimming only sets a prompt message,
     * and nothing is generated.
     */
    fun generateQrCode(text: String = stateFlow.value.input, updateHistory: Boolean = true) {
        val trimmed = text.trim()
        if (trimmed.isBlank()) {
            setMessage("请输入要生成的内容")
            return
        }
        viewModelScope.launch { generateQrCodeBlock(trimmed, updateHistory) }
    }

    fun onScanResult(value: String, source: String, durationMs: Long?) {
        val type = QrContentUtils.detectType(value)
        // The entry is stored first, and the list returned by addEntry becomes the new history in
        // state.
        val history = historyStore.addEntry(value, type, source)
        emit {
            // A scan switches to the Decode tab, stops scanning and clears decoding. durationText
            // stays null when no duration was measured.
            copy(
                selectedTab = ImageMode.Decode,
                rawText = value,
                contentType = type,
                title = source,
                history = history,
                decoding = false,
                message = "识别成功",
                scanning = false,
                durationText = durationMs?.let { "扫码耗时 ${it}ms" },
            )
        }
    }

    /**
     * All state changes go through update, which may rerun the lambda under concurrent writes.
     * Transforms must stay pure.
     */
    private fun emit(transform: QrCodeUiState.() -> QrCodeUiState) {
        stateFlow.update { it.transform() }
    }

    companion object {
        /**
         * Returns the same instance when it is already ARGB_8888 and not recycled. Otherwise it
         * returns an immutable ARGB_8888 copy.
         */
        fun ensureArgb8888(bitmap: Bitmap): Bitmap {
            return if (bitmap.config == Bitmap.Config.ARGB_8888 && !bitmap.isRecycled) {
                bitmap
            } else {
                bitmap.copy(Bitmap.Config.ARGB_8888, false)
            }
        }
    }
}
