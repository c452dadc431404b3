package com.dalvovio.feature.signature.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import certsignature.SignatureVerifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import signature.ui.HideCopyToastEffect
import signature.ui.LoadSignatureCoroutine
import signature.ui.LoadSignatureEffect
import signature.ui.SignatureUiState

/**
 * Signing-certificate page of one package. A blank package name loads nothing, which leaves the
 * empty state on screen.
 */
class SignatureViewModel(
    val verifier: SignatureVerifier,
) : ViewModel() {

    val uiState = MutableStateFlow(
        SignatureUiState(
            packageName = "",
            signatureInfo = null,
            isLoading = false,
            isSignatureValid = false,
            error = null,
            copiedText = "",
            copyLabel = "",
            showCopyToast = false,
        )
    )

    /** The same flow as [uiState]. */
    val state: MutableStateFlow<SignatureUiState> get() = uiState

    private var loadJob: Job? = null

    private var toastJob: Job? = null

    @Suppress("UNCHECKED_CAST")
    fun load(packageName: String) {
        uiState.update { it.copy(packageName = packageName) }
        viewModelScope.launch(block = LoadSignatureEffect(null, this, packageName) as suspend CoroutineScope.() -> Unit)
    }

    /** Reads the signature of [packageName]; an earlier unfinished read is cancelled. */
    fun loadSignature(packageName: String) {
        uiState.update { it.copy(packageName = packageName, isLoading = true, error = null) }
        loadJob?.cancel()
        loadJob = viewModelScope.launch { LoadSignatureCoroutine(this@SignatureViewModel, packageName) }
    }

    fun refresh() = load(uiState.value.packageName)

    /** Puts [value] on the clipboard and shows [label] for three seconds. */
    fun copyToClipboard(context: Context, value: String, label: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        manager?.setPrimaryClip(ClipData.newPlainText(label, value))
        uiState.update { it.copy(copiedText = value, copyLabel = label, showCopyToast = true) }
        toastJob?.cancel()
        toastJob = viewModelScope.launch(block = HideCopyToastEffect(this, null))
    }
}
