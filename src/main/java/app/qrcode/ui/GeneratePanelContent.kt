/*
 * Renders the generate panel inside a column: a multi-line text field for the content, a style
 * selector, a logo selector and a generate button, with spacers between them. Every value shown is
 * read from QrCodeUiState, and every edit or click is forwarded to a constructor callback, so the
 * caller owns all state changes. Both the keyboard's Done action and the button call onGenerate.
 */
package app.qrcode.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.qrcode2.QrCodeUiState
import app.qrcode2.QrCodeStyle as QrStyle
import app.theme.primaryButton

/**
 * 功能说明：ColumnScope Composable 扩展，生成面板（输入框 + 选项 + 按钮）
 */
class GeneratePanelContent(
    private val state: QrCodeUiState,
    private val onGenerate: () -> Unit,
    private val onInputChange: (String) -> Unit,
    private val onFormatChange: (QrStyle) -> Unit,
    private val onConfirm: () -> Unit,
    private val onReset: () -> Unit,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Because singleLine is false, the field shows at least 2 and at most 4 lines of text.
        OutlinedTextField(
            value = state.inputText,
            onValueChange = onInputChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("二维码类型") },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onGenerate() }),
            singleLine = false,
            maxLines = 4,
            minLines = 2,
            shape = RoundedCornerShape(18.dp),
        )
        spacer(height = 10)
        QrStyleSelector(
            selected = state.selectedStyle,
            onSelect = onFormatChange,
        )
        spacer(height = 10)
        // A tap on the logo selector goes to onConfirm, and its remove action goes to onReset.
        LogoSelector(
            bitmap = state.logoBitmap,
            onClick = onConfirm,
            onRemove = onReset,
        )
        spacer(height = 10)
        // The button is disabled while isGenerating is true, so repeated taps cannot request
        // another generation until that flag clears.
        primaryButton(
            text = if (state.isGenerating) "生成中" else "生成二维码",
            onClick = onGenerate,
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.isGenerating,
        )
    }
}
