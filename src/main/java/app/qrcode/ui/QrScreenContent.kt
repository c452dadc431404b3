/*
 * Entry composable for the QR screen that passes its enabled flag, snackbar host and every
 * callback unchanged, in the same order, to QuickScanContent.
 */
package app.qrcode.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
fun QrScreenContent(
    enabled: Boolean,
    snackbarHostState: androidx.compose.material3.SnackbarHostState,
    onClose: () -> Unit,
    onRequestCamera: () -> Unit,
    onPickImage: () -> Unit,
    onGenerate: () -> Unit,
    onHistory: () -> Unit,
    onScanResult: (String, Int) -> Unit
) {
    QuickScanContent(enabled, snackbarHostState, onClose, onRequestCamera, onPickImage, onGenerate, onHistory, onScanResult)
}
