/*
 * Builds a Compose deep-link tester screen and the small widgets it is made of.
 * DeepLinkTesterScreen collects the view model's uiState and history flows, shows any pending
 * message in a snackbar, and shows a clear-history dialog while the state asks for it. It then
 * hands the collected state, clipboard, coroutine scope and snackbar host to DeepLinkTesterContent
 * inside IosScaffold. The other composables are cards and rows built on IosCard, IconBadge and
 * AppColors. User actions go either to view model methods or to callbacks supplied by the caller.
 */
package app.deeplink.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.AppColors
import com.dalvovio.feature.deeplink.ui.DeepLinkTesterViewModel
import deeplink.DeepLinkHistory
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Per-thread formatter, SimpleDateFormat is not thread-safe
internal val historyTimeFormat: ThreadLocal<SimpleDateFormat> =
    ThreadLocal.withInitial { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) }

/**
 * Screen state lives in the view model; the only things kept here are the snackbar host state and
 * a composition-bound coroutine scope.
 */
@Composable
fun DeepLinkTesterScreen(
    onBack: () -> Unit,
    viewModel: DeepLinkTesterViewModel = hiltViewModel(),
) {
    // collectAsState is kept as a State object rather than delegated with by, so the State itself
    // can be passed down to DeepLinkTesterContent. Reading .value here subscribes this body to
    // recomposition.
    val uiState = viewModel.uiState.collectAsState()
    val history = viewModel.history.collectAsState()
    // remember keeps one SnackbarHostState across recompositions; the message effect, the
    // scaffold's SnackbarHost and the content all share this instance.
    val snackbarHostState = remember { SnackbarHostState() }
    val clipboardManager = LocalClipboardManager.current
    // Coroutines launched in this scope are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    // The effect restarts whenever the message changes, and a null message exits at once.
    // showSnackbar suspends until the snackbar is dismissed or times out, so consumeMessage runs
    // only afterwards. If a new message arrives first, this run is cancelled before its
    // consumeMessage call, and the new run shows the new message.
    LaunchedEffect(uiState.value.message) {
        val message = uiState.value.message ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(message)
        viewModel.consumeMessage()
    }

    // The dialog keeps no visibility of its own. It stays up until the view model clears
    // showClearConfirm. Tapping outside and Cancel both call dismissClearHistory, while Clear
    // calls clearHistory.
    if (uiState.value.showClearConfirm) {
        AlertDialog(
            onDismissRequest = viewModel::dismissClearHistory,
            confirmButton = {
                TextButton(onClick = viewModel::clearHistory) { Text("Clear") }
            },
            dismissButton = {
                TextButton(onClick = viewModel::dismissClearHistory) { Text("Cancel") }
            },
            title = { Text("Clear history?") },
            text = { Text("All saved deep links will be removed.") },
        )
    }

    // The content is placed inside the scaffold's padded Box, so it sits below the top bar.
    IosScaffold(onBack = onBack, snackbarFeedback = snackbarHostState) {
        DeepLinkTesterContent(viewModel, uiState, history, clipboardManager, scope, snackbarHostState, Modifier.fillMaxSize())
    }
}

/**
 * Opting in is required because TopAppBar is an experimental Material3 API. Surface and Scaffold
 * both paint AppColors.background, so no default theme color shows behind or around the scaffold.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun IosScaffold(
    onBack: () -> Unit,
    snackbarFeedback: SnackbarHostState,
    content: @Composable () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = AppColors.background,
    ) {
        // innerPadding reflects the top bar's height. Applying it to the Box keeps content from
        // drawing under the bar.
        Scaffold(
            containerColor = AppColors.background,
            modifier = Modifier.fillMaxSize(),
            snackbarHost = { SnackbarHost(hostState = snackbarFeedback) },
            topBar = {
                TopAppBar(
                    title = { Text("\u8def\u7531\u8c03\u8bd5", color = AppColors.textColor, style = MaterialTheme.typography.titleLarge) },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            // The back arrow only invokes onBack; navigation itself is left to the
                            // caller.
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = AppColors.textColor)
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.background),
                )
            },
        ) { innerPadding ->
            Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
                content()
            }
        }
    }
}

/**
 * Zero elevation plus a 1dp border gives a flat outlined card. Content runs in Card's ColumnScope,
 * so callers can stack children directly.
 */
@Composable
internal fun IosCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.cardContainer),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, AppColors.cardBorder),
    ) {
        content()
    }
}

/**
 * Fully static: it takes no parameters and reads no state.
 */
@Composable
internal fun HeroCard() {
    IosCard {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            IconBadge(
                vector = Icons.Outlined.Link,
                tint = AppColors.accentTint,
                background = AppColors.iconBadgeContainer,
            )
            Text("Deep Link Tester", color = AppColors.textColor, style = MaterialTheme.typography.titleLarge)
            Text(
                "Validate and open links through project routing handlers.",
                color = AppColors.mutedColor,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * The message is shown as given, with no line limit, so long text wraps and the card grows in
 * height.
 */
@Composable
internal fun ResultCard(message: String) {
    IosCard {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconBadge(
                vector = Icons.Outlined.Inbox,
                tint = AppColors.accentBrighter,
                background = AppColors.iconBadgeContainer,
            )
            Text(message, color = AppColors.labelColor, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Every entry is composed at once in a plain Column, not a lazy list, and rows appear in the
 * list's order. An empty list leaves only the header with a disabled Clear button.
 */
@Composable
internal fun HistorySection(
    history: List<DeepLinkHistory>,
    onOpenItem: (DeepLinkHistory) -> Unit,
    onCopyItem: (DeepLinkHistory) -> Unit,
    onDeleteItem: (DeepLinkHistory) -> Unit,
    onClearHistory: () -> Unit,
) {
    IosCard {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("History", color = AppColors.textColor, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                // Clear only raises the request through onClearHistory; in DeepLinkTesterScreen
                // the actual removal waits for the confirmation dialog.
                TextButton(onClick = onClearHistory, enabled = history.isNotEmpty()) { Text("Clear") }
            }
            history.forEach { item ->
                HistoryRow(item, onOpenItem, onCopyItem, onDeleteItem)
            }
        }
    }
}

@Composable
internal fun HistoryRow(
    item: DeepLinkHistory,
    onOpenItem: (DeepLinkHistory) -> Unit,
    onCopyItem: (DeepLinkHistory) -> Unit,
    onDeleteItem: (DeepLinkHistory) -> Unit,
) {
    // clip uses the same 16dp shape before clickable, so the press ripple stays inside the rounded
    // corners. Tapping the row body opens the item, while the two icon buttons handle their own
    // taps for copy and delete.
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = AppColors.rowContainer,
        border = BorderStroke(1.dp, AppColors.rowBorder),
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).clickable { onOpenItem(item) },
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column whatever width the icon buttons leave. With
            // maxLines = 1 and an ellipsis, long URLs are cut at the end instead of pushing the
            // buttons off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(item.url, color = AppColors.textColor, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // updatedAt is read as epoch milliseconds. withInitial means get() always returns
                // a formatter here, so the !! cannot throw. Each thread keeps the default locale
                // it saw on first use.
                Text(historyTimeFormat.get()!!.format(Date(item.updatedAt)), color = AppColors.subtleColor, style = MaterialTheme.typography.bodySmall)
            }
            IconButton(onClick = { onCopyItem(item) }) {
                Icon(Icons.Outlined.ContentCopy, contentDescription = "Copy", tint = AppColors.accentTint)
            }
            IconButton(onClick = { onDeleteItem(item) }) {
                Icon(Icons.Outlined.Close, contentDescription = "Delete", tint = AppColors.mutedTint)
            }
        }
    }
}

/**
 * Draws a 46dp square with 15dp corners holding a centered 24dp icon. contentDescription is null,
 * so accessibility services treat the icon as decorative.
 */
@Composable
internal fun IconBadge(vector: ImageVector, background: Color, tint: Color) {
    Box(
        modifier = Modifier.size(46.dp).background(background, RoundedCornerShape(15.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(vector, contentDescription = null, modifier = Modifier.size(24.dp), tint = tint)
    }
}

/**
 * The toggle is fully hoisted: the Switch shows only the checked value passed in, so a flip
 * appears only after the caller updates checked. The label takes the remaining width, which pushes
 * the Switch to the row's end. Only the Switch reacts to taps; the label does not.
 */
@Composable
internal fun ToggleRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = AppColors.labelColor, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
