/*
 * Renders the decode panel inside a column: a row with a scan button and an image-pick button and,
 * while the scanner is active, a camera scanner with an overlay and a stop button below it. Every
 * label, enabled flag and branch is read from the supplied QrCodeUiState, and the class keeps no
 * state of its own. Button presses and detected codes go straight to the caller's callbacks
 * unchanged, so the caller decides how the state changes in response.
 */
package app.qrcode.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.qrcode2.QrCameraScanner
import app.qrcode2.QrCodeUiState
import app.qrcode2.QrContentType
import app.theme.primaryButton
import app.theme.secondaryButton

/**
 * 功能说明：ColumnScope Composable 扩展，识别面板（摄像头 + 按钮）
 */
class DecodePanelContent(
    private val state: QrCodeUiState,
    private val overlayContent: @Composable () -> Unit,
    private val onStopScan: () -> Unit,
    private val onScan: () -> Unit,
    private val onPickImage: () -> Unit,
    private val onDetected: (String, QrContentType) -> Unit,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Only the label depends on scannerActive. No enabled flag is passed, so tapping while
            // scanning still calls onScan.
            primaryButton(
                text = if (state.scannerActive) "扫描中" else "扫一扫",
                onClick = onScan,
                modifier = Modifier.weight(1f),
            )
            // The button is disabled while isDecoding is true, so a second image pick cannot start
            // until the current decode clears that flag.
            secondaryButton(
                text = if (state.isDecoding) "识别中" else "选图片",
                onClick = onPickImage,
                modifier = Modifier.weight(1f),
                enabled = !state.isDecoding,
            )
        }
        // Leaving this branch when scannerActive turns false removes the camera view and the stop
        // button from the layout.
        if (state.scannerActive) {
            spacer(height = 12)
            // scannerActive is always true inside this branch.
            Box(modifier = Modifier.fillMaxWidth()) {
                QrCameraScanner(
                    visible = state.scannerActive,
                    onDetected = onDetected,
                )
                // Box draws later children on top, so the overlay is layered above the camera
                // view.
                overlayContent()
            }
            spacer(height = 8)
            secondaryButton(
                text = "停止扫描",
                onClick = onStopScan,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
