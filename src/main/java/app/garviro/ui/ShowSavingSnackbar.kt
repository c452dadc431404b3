/*
 * Shows a fixed message that the image is still being saved.
 */
package app.garviro.ui

import androidx.compose.material3.SnackbarHostState

internal suspend fun showSavingSnackbar(snackbarHost: SnackbarHostState) {
    snackbarHost.showSnackbar("图片正在保存，请稍候")
}
