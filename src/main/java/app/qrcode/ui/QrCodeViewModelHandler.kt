/*
 * Routes four kinds of UI events to QrCodeViewModel, chosen by kind: 0 for text input, 1 for a
 * style change, 2 for opening a history item, and any other value for deleting one. Each branch
 * casts value to the type it expects, so a value of the wrong type throws ClassCastException.
 * State changes go through stateFlow.update, and kinds 1 and 2 can then ask the view model to
 * generate the code again.
 */
package app.qrcode.ui

import com.dalvovio.feature.qrcode.QrCodeViewModel
import logging.AppLogger
import app.qrcode2.ImageMode
import app.qrcode2.QrHistoryItem
import app.qrcode2.QrCodeStyle
import kotlinx.coroutines.flow.update

internal class QrCodeViewModelHandler(
    private val kind: Int,
    private val receiver: QrCodeViewModel,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val text = value as String
                receiver.onInputChanged(text)
            }
            1 -> {
                val style = value as QrCodeStyle
                // The input text is read before the style update. Regeneration happens only when
                // that text is non-blank and a bitmap already exists, so choosing a style on an
                // empty screen only stores the style and clears the message.
                val current = receiver.stateFlow.value.inputText
                AppLogger.logWarning(style, receiver.stateFlow.value.generatedBitmap != null, current.length)
                receiver.stateFlow.update {
                    it.copy(
                        selectedStyle = style,
                        message = null,
                    )
                }
                if (current.isNotBlank() && receiver.stateFlow.value.generatedBitmap != null) {
                    receiver.generateQrCode(current)
                }
            }
            2 -> {
                val item = value as QrHistoryItem
                // An item whose source is exactly 生成 reopens in Generate and is regenerated with
                // updateHistory = false. Any other source opens in Decode with the stored text and
                // type, so a source X shows as 历史 · X.
                if (item.source == "生成") {
                    receiver.stateFlow.update {
                        it.copy(
                            selectedTab = ImageMode.Generate,
                            inputText = item.text,
                            message = null,
                        )
                    }
                    receiver.generateQrCode(item.text, updateHistory = false)
                } else {
                    receiver.stateFlow.update {
                        it.copy(
                            selectedTab = ImageMode.Decode,
                            decodedText = item.text,
                            decodedType = item.type,
                            decodedSource = "历史 · ${item.source}",
                            message = "已打开历史识别结果",
                        )
                    }
                }
            }
            else -> {
                val item = value as QrHistoryItem
                receiver.stateFlow.update { state ->
                    val store = receiver.historyStore
                    // The history is reloaded from the store instead of being taken from
                    // state.history. Every entry with the item's id is dropped, duplicates
                    // included, then the rest is saved and published. For example ids [a, b, c]
                    // minus b leaves [a, c], and an unknown id saves the list unchanged.
                    val remaining = store.loadHistory().filter { it.id != item.id }
                    store.saveHistory(remaining)
                    state.copy(
                        history = remaining,
                    )
                }
            }
        }
    }
}
