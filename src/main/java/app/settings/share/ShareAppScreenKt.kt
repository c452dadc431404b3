/*
 * Builds a screen that shows a poster and lets the user share it or save it. ShareAppScreen
 * collects the view model's uiState and sends each message to a snackbar. It hands that state,
 * plus the view model's sharePoster and downloadPoster callbacks, down to ShareAppBody.
 * ShareAppBody shows either a centered notice or PosterStage stacked above ActionBar. ActionBar
 * enables or disables both of its buttons from a single flag built from the same state.
 */
package app.settings.share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.core.StringResources
import app.quicktransfer.ui.ComposeSlotLambda
import app.quicktransfer.ui.SnackbarHostContent
import app.quicktransfer.ui.TopBarSlotLambda
import app.theme.AppColors
import com.dalvovio.feature.settings.share.ShareAppViewModel

@Composable
fun ShareAppScreen(
    onBack: () -> Unit,
    viewModel: ShareAppViewModel = hiltViewModel(),
) {
    // collectAsState recomposes this screen on each new uiState emission, so every child below
    // reads the latest state.
    val uiState by viewModel.uiState.collectAsState()
    // remember keeps one SnackbarHostState across recompositions, so a snackbar that is showing is
    // not dropped when uiState changes.
    val snackbarHostState = remember { SnackbarHostState() }
    // The effect is keyed on the message, so a new message cancels the running effect and starts
    // again, while a null message does nothing.
    LaunchedEffect(uiState.message) {
        uiState.message?.let { message ->
            snackbarHostState.showSnackbar(message)
            // showSnackbar suspends until the snackbar is dismissed or times out, so messageShown
            // runs only afterwards. If the effect is cancelled first, this call is skipped.
            viewModel.messageShown()
        }
    }

    Scaffold(
        containerColor = AppColors.Background,
        topBar = { TopBarSlotLambda(onBack, 4)() },
        snackbarHost = { SnackbarHostContent(snackbarHostState, 0)() },
    ) { padding ->
        val context = LocalContext.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // weight(1f, fill = false) lets the body take up to the height left in the Column
            // without being stretched to fill it.
            ShareAppBody(
                uiState = uiState,
                onSaveClick = viewModel::downloadPoster,
                onShareClick = viewModel::sharePoster,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false),
            )
        }
    }
}

@Composable
fun ShareAppBody(
    uiState: ShareAppUiState,
    onSaveClick: () -> Unit,
    onShareClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The notice appears only when sharing is off and nothing is loading. With enabled false but
    // isLoading true, the code falls through to the normal poster-and-buttons layout.
    if (!uiState.enabled && !uiState.isLoading) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(StringResources.share_app_disabled),
                style = MaterialTheme.typography.bodyLarge,
                color = AppColors.SecondaryText,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(32.dp),
            )
        }
        // Returning here skips PosterStage and ActionBar entirely, so no action callbacks can be
        // reached in this state.
        return
    }

    Column(
        modifier = modifier.padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // weight(1f) gives the poster all the height left after ActionBar is measured, which keeps
        // the buttons pinned at the bottom.
        PosterStage(
            uiState = uiState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        )
        ActionBar(
            uiState = uiState,
            onSaveClick = onSaveClick,
            onShareClick = onShareClick,
        )
    }
}

@Composable
fun PosterStage(
    uiState: ShareAppUiState,
    modifier: Modifier = Modifier,
) {
    // BoxWithConstraints exposes the incoming size limits through its scope. PosterStageContent's
    // returned lambda receives that scope as its receiver.
    BoxWithConstraints(
        modifier = modifier.padding(top = 8.dp, bottom = 10.dp),
        contentAlignment = Alignment.TopCenter,
    ) {
        PosterStageContent(uiState)(this)
    }
}

@Composable
fun PosterLoadingPlaceholder() {
    // background comes before padding in the chain, so the gradient covers the full area while the
    // text sits PosterInset in from each edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFF07182E),
                        Color(0xFF0B2850),
                        Color(0xFF123F73)
                    ),
                ),
            )
            .padding(PosterInset),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.align(Alignment.TopStart),
        ) {
            Text(
                text = "\u65b9\u821f\u5de5\u5177\u7bb1",
                style = MaterialTheme.typography.titleMedium,
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(34.dp))
            Text(
                text = stringResource(StringResources.share_app_poster_headline),
                style = MaterialTheme.typography.headlineSmall,
                color = Color.White,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(StringResources.share_app_default_tagline),
                style = MaterialTheme.typography.bodyMedium,
                color = Color(0xFFC2D2E7),
            )
        }
    }
}

@Composable
fun ActionBar(
    uiState: ShareAppUiState,
    onSaveClick: () -> Unit,
    onShareClick: () -> Unit,
) {
    // Actions stay disabled while loading, sharing or saving, or before a poster exists
    val actionEnabled =
        !uiState.isLoading && !uiState.isPreparingShare && !uiState.isSavingPoster && uiState.posterBitmap != null

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = stringResource(StringResources.share_app_face_hint),
            style = MaterialTheme.typography.labelMedium,
            color = AppColors.HintText,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(bottom = 12.dp),
        )
        // Share and save both use actionEnabled, so neither can start while the other is running
        // or before posterBitmap exists.
        Button(
            onClick = onShareClick,
            enabled = actionEnabled,
            modifier = Modifier
                .fillMaxWidth()
                .height(ButtonHeight),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppColors.Accent,
            ),
        ) {
            // The button content comes from ActionBarShareButtonContent applied to the button's
            // RowScope.
            ActionBarShareButtonContent(uiState)(this)
        }
        // The save action is a lower-emphasis TextButton whose content is built from the same
        // uiState.
        TextButton(
            onClick = onSaveClick,
            enabled = actionEnabled,
            content = ComposeSlotLambda(uiState, 2),
        )
    }
}

/**
 * This fixed height applies to the share button so its size does not depend on its content.
 */
val ButtonHeight = 54.dp
/**
 * Used as the inner padding of PosterLoadingPlaceholder, inside its gradient.
 */
val PosterInset = 28.dp
