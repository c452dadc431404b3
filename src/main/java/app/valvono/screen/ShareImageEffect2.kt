/*
 * Opens a system share chooser for the result image at shareUri, sent as JPEG; nothing happens
 * while shareUri is null.
 */
package app.valvono.screen

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State

class ShareImageEffect2(
    private val uiState: State<DocumentScanResultUiState>,
    private val context: Context
) {
    fun invoke() {
        val uri = (uiState.value.shareUri) ?: return
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, "分享水印图片")
        context.startActivity(chooser)
    }
}
