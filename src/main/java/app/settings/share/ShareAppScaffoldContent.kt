/*
 * Builds the scaffold body for the share screen: it passes the scaffold's padding to ShareAppBody
 * as a modifier and connects save and share clicks to the view model's download and share methods.
 */
package app.settings.share

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.dalvovio.feature.settings.share.ShareAppViewModel

class ShareAppScaffoldContent(
    private val viewModel: ShareAppViewModel,
    private val uiState: State<ShareAppUiState>,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // uiState.value is read during composition, so each new state value recomposes the body
        // with the latest snapshot.
        ShareAppBody(
            uiState = uiState.value,
            onSaveClick = viewModel::downloadPoster,
            onShareClick = viewModel::sharePoster,
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
        )
    }
}
