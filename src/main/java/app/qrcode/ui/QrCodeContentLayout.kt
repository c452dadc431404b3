/*
 * Renders the scrollable body of the QR code screen as a content slot that receives outer
 * PaddingValues. invoke first works out from the changed flags and the composer whether the whole
 * body can be skipped. If it can't, it runs a composable body that reads uiState to choose the
 * Generate, Decode or History panel and forwards the stored callbacks to those panels, several of
 * them under different parameter names. A LaunchedEffect keyed on the decoded result scrolls the
 * column back to the top.
 */
package app.qrcode.ui

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.qrcode2.ImageMode
import app.qrcode2.QrCodeStyle
import app.qrcode2.QrCodeUiState
import app.qrcode2.QrContentType
import app.qrcode2.QrHistoryItem
import app.theme.Dimens

/**
 * 二维码页面主内容布局。
 */
private class QrCodeContentLayout(
    private val uiState: QrCodeUiState,
    private val hideModeControls: Boolean,
    private val onModeChange: (ImageMode) -> Unit,
    private val onInputChange: (String) -> Unit,
    private val onSubmit: (QrCodeStyle) -> Unit,
    private val onScanClick: () -> Unit,
    private val onClearClick: () -> Unit,
    private val onCopyClick: () -> Unit,
    private val onShareClick: (Bitmap?) -> Unit,
    private val onSaveClick: (Bitmap?) -> Unit,
    private val onHistoryItemClick: (String, String) -> Unit,
    private val onDeleteClick: () -> Unit,
    private val onRetryClick: () -> Unit,
    private val onCancelClick: () -> Unit,
    private val onResultChange: (String, Int) -> Unit,
    private val onErrorChange: (String, QrContentType) -> Unit,
    private val onLinkClick: (String) -> Unit,
    private val onDismissClick: (Any) -> Unit,
    private val onHistoryClick: (QrHistoryItem) -> Unit,
    private val onCloseClick: () -> Unit,
) : Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(
        paddingValues: PaddingValues,
        composer: Composer,
        changed: Int,
    ) {
        // The composer is asked about paddingValues only when the caller left the mask 0xE bits
        // unset, recording 0x4 for changed and 0x2 for unchanged; for example changed = 0 with new
        // padding gives dirty = 0x4.
        var dirty = changed
        if ((changed and 0x0000000E) == 0) {
            dirty = changed or if (composer.changed(paddingValues)) 0x00000004 else 0x00000002
        }
        // Skipping needs the masked flags to equal exactly 0x12 and the composer to be skipping;
        // changed = 0x10 with unchanged padding gives dirty 0x12, which can skip, while dirty 0x2
        // alone cannot.
        if ((dirty and 0x0000005B) == 0x00000012 && composer.skipping) {
            // The early return comes before traceEventStart, so a skipped call never needs the
            // matching traceEventEnd.
            composer.skipToGroupEnd()
            return
        }
        // Tracing is started and ended only while a trace is in progress, and the two checks
        // bracket the body.
        if (isTraceInProgress()) {
            traceEventStart(
                -327862401,
                dirty,
                -1,
                "com.dalvovio.feature.qrcode.ui.QrCodeContent.<anonymous> (QrCodeScreen.kt:565)",
            )
        }
        // showHero is false when the Generate tab already has a bitmap or the Decode tab has
        // decoded text; for example the History tab always leaves it true. The effect is keyed on
        // decodedText as well, so a new result restarts the scroll.
        val content: @Composable () -> Unit = {
        val scroll = rememberScrollState()

        // 识别出结果时滚动回顶部
        val hasDecodedResult = uiState.selectedTab == ImageMode.Decode && uiState.decodedText != null
        val showHero = !(uiState.selectedTab == ImageMode.Generate && uiState.generatedBitmap != null || hasDecodedResult)
        LaunchedEffect(hasDecodedResult, uiState.decodedText, ScrollToTopEffect(hasDecodedResult, scroll))

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(scroll)
                .padding(horizontal = Dimens.screenPadding, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Setting hideModeControls to true removes both the hero card and the tabs, leaving
            // only the panel and the spacer.
            if (showHero && !hideModeControls) {
                HeroCard()
            }
            if (!hideModeControls) {
                SegmentedTabs(mode = uiState.selectedTab, onSelect = onModeChange)
            }
            when (uiState.selectedTab) {
                // The names change between here and GeneratePanel: onSubmit becomes onStyleChange,
                // onScanClick becomes onPickLogo, onClearClick becomes onClearLogo and onCopyClick
                // becomes onGenerate.
                ImageMode.Generate -> GeneratePanel(
                    state = uiState,
                    onInputChange = onInputChange,
                    onStyleChange = onSubmit,
                    onPickLogo = onScanClick,
                    onClearLogo = onClearClick,
                    onGenerate = onCopyClick,
                    onShare = onShareClick,
                    onSave = onSaveClick,
                    onCopy = onHistoryItemClick,
                )

                // onDeleteClick is DecodePanel's onPickImage and onRetryClick is its onStartScan,
                // and onHistoryItemClick is also shared with GeneratePanel as onCopy.
                ImageMode.Decode -> DecodePanel(
                    state = uiState,
                    onPickImage = onDeleteClick,
                    onStartScan = onRetryClick,
                    onClearResult = onCancelClick,
                    onScanResult = onResultChange,
                    onOpenResult = onErrorChange,
                    onGenerateFrom = onLinkClick,
                    onCopy = onHistoryItemClick,
                )

                // The list comes straight from uiState.history; onDismissClick handles item clicks
                // and onCloseClick clears the list.
                ImageMode.History -> HistoryPanel(
                    items = uiState.history,
                    onItemClick = onDismissClick,
                    onItemAction = onHistoryClick,
                    onClear = onCloseClick,
                )
            }
            // With spacedBy(10.dp) the spacer sits 10dp below the last panel, so the panel ends
            // 18dp above the 10dp bottom padding.
            Spacer(Modifier.height(8.dp))
        }
        }
        // Kotlin source can't call composables with an explicit composer, so the body is a
        // composable lambda invoked with this one.
        (content as (Composer, Int) -> Unit).invoke(composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
