/*
 * Collects fixed lambdas: a text label, a full `QrCodeContent` call fed inert inputs, and three
 * two-argument callbacks that do nothing.
 */
package app.qrcode.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.qrcode2.QrContentType
import app.qrcode2.QrCodeUiState

private object QrCodeLambdaSet {
    val textContent: @Composable () -> Unit = {
        Text("文本或链接")
    }
    /**
     * Shows `QrCodeContent` with a state whose decoded type is `Link`, a `false` flag and empty
     * handlers. The arguments are positional, so they must follow the parameter order of
     * `QrCodeContent`.
     */
    val snackbarContent: @Composable () -> Unit = {
        QrCodeContent(
            QrCodeUiState(
                decodedType = QrContentType.Link
            ),
            remember { SnackbarHostState() },
            { },
            false,
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { _, _ -> },
            { },
            { },
            { },
            { _, _ -> },
            { _, _ -> },
            { },
            { },
            { },
            { }
        )
    }
    /**
     * These three two-argument lambdas ignore both of their arguments.
     */
    val stringPairAction: (String, String) -> Unit = { _, _ -> }
    val stringLongAction: (String, Long) -> Unit = { _, _ -> }
    val stringLinkTypeAction: (String, QrContentType) -> Unit = { _, _ -> }
}
