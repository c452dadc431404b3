/*
 * Shows a fixed message that the result is unavailable and must be regenerated.
 */
package app.garviro.ui

import androidx.compose.material3.SnackbarHostState

internal suspend fun showRegenerateUnavailableSnackbar(snackbarHost: SnackbarHostState) {
    snackbarHost.showSnackbar("成品暂时不可用，请重新生成")
}
