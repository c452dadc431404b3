/*
 * Captures a ui state, the download and share callbacks and a modifier, and when invoked as a
 * composable lambda renders ShareAppBody with the download callback wired to the save click.
 */
package app.settings.share

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.quicktransfer.ui.ViewModelActionCallback

class ShareAppContentRecomposer(
    private val uiState: ShareAppUiState,
    private val downloadAction: ViewModelActionCallback,
    private val shareAction: ViewModelActionCallback,
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val variant: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ShareAppBody(
            uiState = uiState,
            onSaveClick = downloadAction,
            onShareClick = shareAction,
            modifier = modifier,
        )
    }
}
