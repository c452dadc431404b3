/*
 * Renders the deep-link tester screen as one scrolling column: a hero card, an input form, an
 * optional result card and the history list. Every field, toggle and button forwards to a method
 * on the view model, and the screen shows only what comes back through uiState and historyState.
 * Reading those .value properties during composition makes the screen recompose when either state
 * changes. Apart from its scroll position the composable holds no state of its own.
 */
package app.deeplink.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp
import app.rewardads.ScreenActionHandler
import app.theme.AppColors
import deeplink.DeepLinkHistory
import com.dalvovio.feature.deeplink.ui.DeepLinkTesterViewModel
import kotlinx.coroutines.CoroutineScope

@Composable
fun DeepLinkTesterContent(
    viewModel: DeepLinkTesterViewModel,
    uiState: State<DeepLinkTesterUiState>,
    historyState: State<List<DeepLinkHistory>>,
    clipboardManager: ClipboardManager,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    modifier: Modifier,
) {
    // verticalScroll comes before padding, so the padding is part of the scrolled content and
    // moves with it instead of staying fixed at the edges.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        HeroCard()
        IosCard {
            // The fields are bound to this form snapshot, so typed text appears only after the
            // matching view model update changes the form.
            val form = uiState.value.form
            // The URL field has at least two lines so that long links stay readable, while the
            // action and package fields are single-line.
            OutlinedTextField(
                value = form.url,
                onValueChange = viewModel::updateUrl,
                modifier = Modifier.fillMaxWidth(),
                label = urlLabel,
                placeholder = urlPlaceholder,
                minLines = 2,
                shape = RoundedCornerShape(16.dp),
            )
            Spacer(Modifier.height(10.dp))
            OutlinedTextField(
                value = form.action,
                onValueChange = viewModel::updateAction,
                modifier = Modifier.fillMaxWidth(),
                label = actionLabel,
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
            )
            Spacer(Modifier.height(10.dp))
            OutlinedTextField(
                value = form.packageName,
                onValueChange = viewModel::updatePackageName,
                modifier = Modifier.fillMaxWidth(),
                label = packageLabel,
                placeholder = packagePlaceholder,
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
            )
            // Each toggle gets the current flag from the form and the view model setter that
            // changes it.
            ToggleRow("添加 BROWSABLE Category", form.browsableEnabled, viewModel::updateBrowsable)
            ToggleRow("使用系统选择器", form.chooserEnabled, viewModel::updateChooser)
            Spacer(Modifier.height(8.dp))
            // launchCurrent takes no arguments, so the launch uses the form held by the view
            // model, not values read here.
            Button(
                onClick = viewModel::launchCurrent,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.buttonColor),
                content = SendIntentButtonContent(),
            )
            TextButton(
                onClick = viewModel::clearInput,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                content = clearButtonContent,
            )
        }
        // The result card appears only when lastResult contains non-whitespace text, so an empty
        // or blank result hides it.
        if (uiState.value.lastResult.isNotBlank()) {
            ResultCard(uiState.value.lastResult)
        }
        // For copy, a new ScreenActionHandler is built on each tap from the clipboard, scope and
        // snackbar host, then called with the tapped item.
        HistorySection(
            history = historyState.value,
            onOpenItem = viewModel::relaunch,
            onCopyItem = { ScreenActionHandler(2, clipboardManager, scope, snackbarHostState)(it) },
            onDeleteItem = viewModel::delete,
            onClearHistory = viewModel::requestClearHistory,
        )
    }
}
