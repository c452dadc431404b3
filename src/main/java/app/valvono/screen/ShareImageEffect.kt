/*
 * Opens a system chooser that shares the current shareUri as a JPEG when one is set, and does
 * nothing otherwise; it does not clear shareUri itself.
 */
package app.valvono.screen

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State

/** 分享图片 Effect 效果器 */
internal suspend fun shareImageEffect(
    uiState: State<ArchiveDetailUiState>, context: Context,
) {
    val shareUri = uiState.value.shareUri
    if (shareUri != null) {
        context.startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND).apply {
                    type = "image/jpeg"
                    putExtra(Intent.EXTRA_STREAM, shareUri)
                    // Lets the receiving app read the content URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                },
                "分享水印图片",
            ),
        )
    }
}
