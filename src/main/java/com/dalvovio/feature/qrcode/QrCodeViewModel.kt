/*
 * Drives a QR screen with tabs for generating and decoding codes, holding everything in one
 * QrCodeUiState flow plus a separate torch flow. Every state change goes through emit, which
 * applies a copy transform atomically. Generation and image decoding run in viewModelScope, with
 * the heavy work moved to the Default or IO dispatchers. Camera scans and picked images both end
 * in onScanResult, which adds to the history kept by QrHistoryRepository and switches to the
 * Decode tab. Logo changes regenerate a shown code without adding a history entry.
 */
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
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import app.qrcode.QrContentUtils
import app.qrcode.ui.PasteClipboardCoroutine
import app.qrcode.ui.QrCodeViewModelHandler
import app.qrcode2.QrCodeStyle
import app.qrcode2.QrHistoryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.qrcode2.ImageMode
import app.qrcode2.QrCodeUiState
import qrengine.QrEngine
import app.qrcode2.QrHistoryRepository

class QrCodeViewModel(
    application: Application,
    internal val engine: QrEngine,
    internal val historyStore: QrHistoryRepository,
) : AndroidViewModel(application) {
    @JvmField
    internal val stateFlow = MutableStateFlow(
        QrCodeUiState(history = historyStore.loadHistory()),
    )
    val uiState: StateFlow<QrCodeUiState> = stateFlow.asStateFlow()

    fun selectTab(tab: ImageMode) = emit { copy(selectedTab = tab, message = null) }

    fun onInputChanged(text: String) = emit { copy(inputText = text, message = null) }

    fun setScanning(value: Boolean) = emit { copy(scannerActive = value) }

    fun setTorchEnabled(value: Boolean) { torchEnabled.value = value }

    fun setMessage(value: String?) = emit { copy(message = value) }

    /**
     * The default text is the current input. Text is trimmed before use, and blank text only sets
     * a hint message without launching anything.
     */
    fun generateQrCode(text: String = stateFlow.value.inputText, updateHistory: Boolean = true) {
        val trimmed = text.trim()
        if (trimmed.isBlank()) {
            setMessage("请输入要生成的内容")
            return
        }
        viewModelScope.launch { generateQrCodeBlock(trimmed, updateHistory) }
    }

    fun onScanResult(value: String, source: String, durationMs: Long?) {
        val type = QrContentUtils.detectType(value)
        // The list returned by addEntry becomes the state's history.
        val history = historyStore.addEntry(value, type, source)
        // Also stops the scanner and clears isDecoding. Performance text appears only when a
        // duration is given: 42 gives 扫码耗时 42ms.
        emit {
            copy(
                selectedTab = ImageMode.Decode,
                decodedText = value,
                decodedType = type,
                decodedSource = source,
                history = history,
                isDecoding = false,
                message = "识别成功",
                scannerActive = false,
                performanceText = durationMs?.let { "扫码耗时 ${it}ms" },
            )
        }
    }


    /** Torch request of the camera preview; the state data class has no slot for it. */
    internal val torchEnabled = MutableStateFlow(false)

    fun selectMode(tab: ImageMode) = selectTab(tab)

    fun setMode(tab: ImageMode) = selectTab(tab)

    fun setCameraEnabled(value: Boolean) = setScanning(value)

    fun updateInput(text: String) = onInputChanged(text)

    fun clearMessage() = setMessage(null)

    fun selectStyle(style: QrCodeStyle) = QrCodeViewModelHandler(1, this).invoke(style)

    fun useHistory(item: QrHistoryItem) = QrCodeViewModelHandler(2, this).invoke(item)

    fun deleteHistory(item: QrHistoryItem) = QrCodeViewModelHandler(3, this).invoke(item)

    fun clearHistory() {
        // Persists the empty list first, then updates the state with a confirmation message.
        historyStore.saveHistory(emptyList())
        emit { copy(history = emptyList(), message = "已清空记录") }
    }

    fun generate() = generateQrCode()

    /** Switches to Generate with the given text and generates it right away. */
    fun generateFromText(text: String) {
        emit { copy(selectedTab = ImageMode.Generate, inputText = text, message = null) }
        // The text is passed on explicitly, so generation does not depend on reading back the
        // input just emitted.
        generateQrCode(text)
    }

    fun clearResult() = emit { copy(decodedText = null, decodedType = null, decodedSource = "", performanceText = null) }

    /** When set, suitable clipboard text is taken into the generator (PasteClipboardCoroutine). */
    @Suppress("UNCHECKED_CAST")
    fun setCanSave(shouldPaste: Boolean) {
        viewModelScope.launch(block = PasteClipboardCoroutine(shouldPaste, this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun copyToClipboard(label: String, text: String) {
        val clipboard = getApplication<Application>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        setMessage("已复制")
    }

    /** The logo is decoded scaled down; a shown code is regenerated with it. */
    fun setLogo(uri: Uri) {
        viewModelScope.launch {
            val logo = withContext(Dispatchers.IO) { decodeScaled(uri, 256) }
            if (logo == null) {
                setMessage("无法读取图片")
                return@launch
            }
            emit { copy(logoBitmap = logo, message = null) }
            // updateHistory false keeps a logo change from adding another history entry. With no
            // code shown yet, only the logo is stored.
            if (stateFlow.value.generatedBitmap != null) generateQrCode(updateHistory = false)
        }
    }

    fun clearLogo() {
        emit { copy(logoBitmap = null, message = null) }
        if (stateFlow.value.generatedBitmap != null) generateQrCode(updateHistory = false)
    }

    /** Reads the QR code in a picked image; the result goes through onScanResult like a scan. */
    fun decodeImage(uri: Uri) {
        // Set before the coroutine starts, so the Decode tab shows progress at once.
        emit { copy(selectedTab = ImageMode.Decode, isDecoding = true, scannerActive = false, message = null) }
        viewModelScope.launch {
            // The measured time covers loading, scaling and decoding the picked image.
            val start = SystemClock.elapsedRealtime()
            val text = withContext(Dispatchers.Default) {
                // Images are scaled so the longer side is at most 1600 pixels after integer
                // division. An unreadable image yields null, which leads to the not-found message.
                decodeScaled(uri, 1600)?.let { engine.decode(ensureArgb8888(it)) }
            }
            if (text.isNullOrBlank()) {
                emit { copy(isDecoding = false, message = "未识别到二维码") }
            } else {
                onScanResult(text, "相册", SystemClock.elapsedRealtime() - start)
            }
        }
    }

    /** A result from the camera preview; blank text is dropped. */
    fun onScanned(text: String, format: Int) {
        // format is not used, and no duration is passed, so a camera scan shows no performance
        // text.
        if (text.isNotBlank()) onScanResult(text, "扫码", null)
    }

    fun saveToGallery(context: Context, bitmap: Bitmap) {
        viewModelScope.launch {
            val saved = withContext(Dispatchers.IO) { QrContentUtils.saveQrImage(context, bitmap) }
            setMessage(if (saved) "已保存到相册" else "保存失败，请重试")
        }
    }

    /**
     * Decodes in two passes: first the bounds only, then the image with a power-of-two sample
     * size. For a 4000x3000 image and maxSide 1600, 4000/1 and 4000/2 exceed 1600 but 4000/4 =
     * 1000 does not, so sample is 4. Any exception, or a stream that cannot be opened, gives null.
     */
    private fun decodeScaled(uri: Uri, maxSide: Int): Bitmap? = runCatching {
        val resolver = getApplication<Application>().contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > maxSide) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }.getOrNull()

    /**
     * Generates off the main thread with the current style and logo. A generated code is stored in
     * history with source "生成" unless updateHistory is false.
     */
    private suspend fun generateQrCodeBlock(text: String, updateHistory: Boolean) {
        emit { copy(isGenerating = true, message = null) }
        // The snapshot taken after isGenerating is set fixes the style and logo used for this run.
        val state = stateFlow.value
        val result = runCatching {
            withContext(Dispatchers.Default) { engine.generate(text, state.selectedStyle, state.logoBitmap) }
        }
        result.onSuccess { generated ->
            val history = if (updateHistory) historyStore.addEntry(text, QrContentUtils.detectType(text), "生成") else stateFlow.value.history
            emit { copy(generatedBitmap = generated.bitmap, isGenerating = false, history = history, message = generated.message) }
        }.onFailure {
            // Every failure from the engine is reported with this one message.
            emit { copy(isGenerating = false, message = "内容过长，无法生成二维码") }
        }
    }

    private fun emit(transform: QrCodeUiState.() -> QrCodeUiState) {
        // update retries the transform when the state changes concurrently, so no emitted field is
        // lost.
        stateFlow.update { it.transform() }
    }

    companion object {
        fun ensureArgb8888(bitmap: Bitmap): Bitmap {
            // A recycled or non-ARGB_8888 bitmap is replaced by an immutable ARGB_8888 copy for
            // the engine.
            return if (bitmap.config == Bitmap.Config.ARGB_8888 && !bitmap.isRecycled) {
                bitmap
            } else {
                bitmap.copy(Bitmap.Config.ARGB_8888, false)
            }
        }
    }
}
