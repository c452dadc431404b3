/*
 * Top-bar slot content for the QR screen that draws QrTopBar with onBack. When hasMode is true the
 * title follows the selected tab, and otherwise it is a fixed title. The composer can skip it when
 * the changed flags allow, and trace events wrap it only while tracing is on.
 */
package app.qrcode.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.qrcode2.ImageMode
import app.qrcode2.QrCodeUiState

private class QrCodeTitleContent(
    private val hasMode: Boolean,
    private val uiState: QrCodeUiState,
    private val onBack: () -> Unit
) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Skipping requires changed masked with 0xB to equal exactly 0x2 while the composer is
        // skipping; tracing sits inside the else branch, so a skipped call emits no trace events.
        if ((changed and 0x0000000B) == 0x00000002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    2116955252,
                    changed,
                    -1,
                    "com.dalvovio.feature.qrcode.ui.QrCodeContent.<anonymous> (QrCodeScreen.kt:551)",
                )
            }
            // For example, hasMode true with selectedTab Decode gives 识别二维码, while hasMode false
            // gives 二维码 whatever the tab.
            QrTopBar(
                title = if (hasMode) {
                    when (uiState.selectedTab) {
                        ImageMode.Generate -> "生成二维码"
                        ImageMode.Decode -> "识别二维码"
                        ImageMode.History -> "扫码记录"
                    }
                } else "二维码",
                onBack = onBack,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
