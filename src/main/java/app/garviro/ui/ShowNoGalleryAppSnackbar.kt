/*
 * Shows a fixed message that no system gallery app can open images.
 */
package app.garviro.ui

import androidx.compose.material3.SnackbarHostState

internal suspend fun showNoGalleryAppSnackbar(snackbarHost: SnackbarHostState) {
    snackbarHost.showSnackbar("未找到可打开图片的系统相册，请使用应用内预览")
}
