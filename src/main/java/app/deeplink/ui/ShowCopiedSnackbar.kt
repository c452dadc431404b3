/*
 * Shows a snackbar with a fixed "link copied" message and suspends until it is dismissed.
 */
package app.deeplink.ui

import androidx.compose.material3.SnackbarHostState

internal suspend fun ShowCopiedSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("链接已复制")
}
