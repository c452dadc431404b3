/*
 * Suspends until a fixed snackbar, saying images are processing and may be cancelled, is
 * dismissed.
 */
package app.imagegrid.ui

import androidx.compose.material3.SnackbarHostState

suspend fun ProcessingSnackbar(
    snackbarHostState: SnackbarHostState
) {
    snackbarHostState.showSnackbar("正在处理图片，请稍候或取消任务")
}
