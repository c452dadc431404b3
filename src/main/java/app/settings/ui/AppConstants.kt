package app.settings.ui

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import app.R
import app.theme.AppColors
import app.theme.card
import app.theme.pill
import com.dalvovio.feature.settings.update.VersionUpdateViewModel

/**
 * Each colour is read once, when the file's top-level values are first initialised, so later
 * changes to AppColors are not seen here. The private ones are used only in this file, and the
 * internal ones are also exposed through AppConstants below.
 */
internal val backgroundColor = AppColors.background
internal val bodyColor = AppColors.body
private val surfaceColor = AppColors.surface
internal val optionalTagBackground = AppColors.optionalTagBackground
internal val optionalTagText = AppColors.optionalTagText
private val requiredTagBackground = AppColors.requiredTagBackground
private val requiredTagText = AppColors.requiredTagText
/**
 * WebViewScreen applies this as the WebView user agent only when injectUpdateHeaders is true.
 * Otherwise the WebView keeps its default agent.
 */
internal const val userAgent = "DalvoVio/1.2.4"
/**
 * These headers go only with the first loadUrl call, and only when injectUpdateHeaders is true.
 * Links followed inside the page do not carry them.
 */
internal val noCacheHeaders = mapOf("Cache-Control" to "no-cache", "Pragma" to "no-cache")

@Composable
fun AboutScreen(
    onBack: () -> Unit,
    onOpenLicense: () -> Unit,
    onUpdateCheck: () -> Unit,
    versionUpdateViewModel: VersionUpdateViewModel
) {
    // collectAsState recomposes the screen each time the view model emits a new state. The card
    // and the snackbar effect below always read the latest values.
    val versionUpdateState by versionUpdateViewModel.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    // The effect is keyed on the message text, so it restarts only when that text changes. If a
    // new message arrives while a snackbar is showing, the running coroutine is cancelled and the
    // clearMessage call for the old message is skipped.
    LaunchedEffect(versionUpdateState.message) {
        // A null message ends the effect at once, so nothing is shown and nothing is cleared.
        val message = versionUpdateState.message ?: return@LaunchedEffect
        // showSnackbar suspends until the snackbar is dismissed or times out. Only after that does
        // the view model get told to clear the message.
        snackbarHostState.showSnackbar(message)
        versionUpdateViewModel.clearMessage()
    }

    StaticPage(
        title = "关于",
        onBack = onBack,
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) {
        // The button is disabled while a check runs, which keeps repeated taps from starting
        // overlapping checks.
        UpdateCheckCard(
            checking = versionUpdateState.isChecking,
            hasUpdate = versionUpdateState.hasUpdate,
            onUpdateCheck = onUpdateCheck
        )
        TextButton(onClick = onOpenLicense) {
            Text(stringResource(R.string.open_source_licenses))
        }
    }
}

/**
 * Gives every card the same 16 dp inner padding and 10 dp gap between children. The caller's
 * lambda runs as the content of that Column.
 */
@Composable
fun CardBlock(content: @Composable ColumnScope.() -> Unit) =
    card {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            content = content
        )
    }

/**
 * The content object is passed straight in as the page's column content, so it must be a
 * ColumnScope composable lambda.
 */
@Composable
fun FeedbackScreen(onBack: () -> Unit) =
    StaticPage(title = "投诉建议", onBack = onBack, content = FeedbackContent.Instance)

/**
 * Because onBack defaults to a no-op, the back arrow does nothing when the screen is created
 * without an argument.
 */
@Composable
fun PermissionGuideScreen(onBack: () -> Unit = {}) =
    StaticPage(title = "权限说明", onBack = onBack, content = PermissionDisclosureContent.Instance)

/**
 * Shared page frame: a top bar with a back arrow, an optional snackbar host, and scrollable column
 * content. The Scaffold padding is applied before verticalScroll, so the scroll area stays below
 * the bar. The 16 dp padding comes after it, so that padding scrolls with the content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StaticPage(
    title: String,
    onBack: () -> Unit,
    snackbarHost: @Composable () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) = Scaffold(
    topBar = {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    // The null contentDescription leaves the back icon without a spoken label for
                    // accessibility services.
                    Icon(Icons.Default.ArrowBack, contentDescription = null)
                }
            }
        )
    },
    snackbarHost = snackbarHost,
    containerColor = backgroundColor
) { padding ->
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content
    )
}

/**
 * Forwards to the theme's pill so permission rows share its chip styling.
 */
@Composable
fun Tag(text: String, color: Color, background: Color) =
    pill(text, color, background)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebViewScreen(
    title: String,
    url: String,
    onBack: () -> Unit,
    showOpenInBrowserAction: Boolean,
    injectUpdateHeaders: Boolean
) {
    // isLoading and hasError are written from the WebViewClient callbacks. Because they are
    // Compose state, those writes recompose the overlay inside the Box.
    var isLoading by remember { mutableStateOf(true) }
    var hasError by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                }
            )
        },
        containerColor = backgroundColor
    ) { padding ->
        val uriHandler = LocalUriHandler.current
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The factory runs only when the view is first created, so the user agent, client and
            // initial load are set up once for this WebView.
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { context ->
                    WebView(context).apply {
                        if (injectUpdateHeaders) {
                            settings.userAgentString = userAgent
                        }
                        webViewClient = object : WebViewClient() {
                            // Any finished load hides the spinner. When a main-frame error is
                            // reported, onReceivedError below hides it as well.
                            override fun onPageFinished(view: WebView?, finishedUrl: String?) {
                                isLoading = false
                            }

                            override fun onReceivedError(
                                view: WebView?,
                                request: WebResourceRequest?,
                                error: WebResourceError?
                            ) {
                                // Errors for sub-resources such as images or scripts are ignored.
                                // Only a failure of the page itself counts, and a null request
                                // fails this check.
                                if (request?.isForMainFrame == true) {
                                    hasError = true
                                    isLoading = false
                                }
                            }
                        }
                        // Without the flag, an empty header map is sent, so the request carries no
                        // extra headers.
                        loadUrl(url, if (injectUpdateHeaders) noCacheHeaders else emptyMap())
                    }
                }
            )
            // In a Box, later children draw on top, so the spinner and the retry button overlay
            // the WebView.
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
            // With an error but the flag off, the spinner is gone and the WebView's own error
            // content stays visible, with no action offered.
            if (hasError && showOpenInBrowserAction) {
                TextButton(
                    onClick = { uriHandler.openUri(url) },
                    modifier = Modifier.align(Alignment.Center)
                ) {
                    Text(stringResource(R.string.open_in_browser))
                }
            }
        }
    }
}

/**
 * Label and value share the width left after the 12 dp gap in a 0.8 to 1.8 ratio. For example, 260
 * dp of free width gives the label 80 dp and the value 180 dp.
 */
@Composable
fun InfoLine(label: String, value: String) =
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(0.8f),
            color = bodyColor,
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = value,
            modifier = Modifier.weight(1.8f),
            color = titleColor,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyMedium
        )
    }

@Composable
fun InfoListCard(title: String, items: List<Pair<String, String>>) =
    CardBlock {
        // Builds the content object from the title and pairs, then invokes it inside the card's
        // column.
        with(InfoListCardContent(title, items)) { invoke() }
    }

@Composable
fun IntroCard(
    title: String?,
    body: String,
    accentLine: String?
) = CardBlock {
    // A null title is skipped, so the body becomes the first line of the card.
    title?.let {
        Text(
            text = it,
            color = titleColor,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyLarge
        )
    }
    Text(
        text = body,
        color = bodyColor,
        style = MaterialTheme.typography.bodyMedium
    )
    // The accent line borrows the optional-tag background colour as its text colour. The data line
    // in PermissionBriefRow uses the same colour.
    accentLine?.let {
        Text(
            text = it,
            color = optionalTagBackground,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

@Composable
private fun UpdateCheckCard(
    checking: Boolean,
    hasUpdate: Boolean,
    onUpdateCheck: () -> Unit
) = CardBlock {
    // The label switches to the update-available text once the state reports an update. The click
    // handler stays the same in both cases.
    Button(
        onClick = onUpdateCheck,
        enabled = !checking,
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(stringResource(if (hasUpdate) R.string.update_available else R.string.check_update))
    }
}

/**
 * Unlike the cards built on CardBlock, this uses its own bordered, rounded Surface with 14 dp
 * padding, so it stands apart from the cards.
 */
@Composable
fun NoticeCard(text: String) =
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = AppColors.noticeBackground,
        border = BorderStroke(1.dp, AppColors.noticeBorder)
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(14.dp),
            color = bodyColor,
            style = MaterialTheme.typography.bodySmall
        )
    }

@Composable
fun PermissionBriefRow(permission: PermissionBrief) =
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The weighted column takes all width the tag does not need, which keeps the tag pinned to
        // the row's end.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                Text(
                    text = permission.name,
                    color = titleColor,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    text = permission.permission,
                    color = bodyColor,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // The status is compared as an exact string. Any other value, such as a differently
            // worded status, gets the optional colours.
            val level = permission.status
            // "必要" marks a required permission
            Tag(
                level,
                if (level == "必要") requiredTagText else optionalTagText,
                if (level == "必要") requiredTagBackground else optionalTagBackground
            )
        }
        Text(
            text = permission.purpose,
            color = bodyColor,
            style = MaterialTheme.typography.bodySmall
        )
        Text(
            text = permission.data,
            color = optionalTagBackground,
            style = MaterialTheme.typography.labelMedium
        )
    }

@Composable
fun PermissionListCard(permissions: List<PermissionBrief>) =
    CardBlock {
        // Rows are stacked in list order. An empty list still draws a padded, empty card.
        permissions.forEach { permission ->
            PermissionBriefRow(permission)
        }
    }

/**
 * With both arguments null the result is an empty padded card, since each line is drawn only when
 * its value is present.
 */
@Composable
fun SectionCard(
    title: String?,
    subtitle: String?
) = CardBlock {
    title?.let {
        Text(
            text = it,
            color = titleColor,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyLarge
        )
    }
    subtitle?.let {
        Text(
            text = it,
            color = bodyColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun SettingsRowAboutShare(onClick: () -> Unit) {
    // clickable comes before padding in the modifier chain, so the touch target includes the 10 dp
    // vertical padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = stringResource(R.string.share_app_about_entry),
                style = MaterialTheme.typography.bodyLarge,
                color = titleColor,
                fontWeight = FontWeight.Medium
            )
            Text(
                text = stringResource(R.string.share_app_entry_subtitle),
                style = MaterialTheme.typography.labelMedium,
                color = bodyColor
            )
        }
        // The chevron has no content description, so the row's text is what identifies the entry.
        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = null,
            tint = bodyColor
        )
    }
}

/** The legal pages' web view settings and colours, read by the page content classes. */
object AppConstants {
    /**
     * Inside the object, a bare userAgent would resolve to this property itself and recurse. The
     * package-qualified name reaches the top-level constant instead. Each getter reads its
     * top-level value on every access.
     */
    val userAgent: String get() = app.settings.ui.userAgent
    val noCacheHeaders: Map<String, String> get() = app.settings.ui.noCacheHeaders
    val bodyColor: Color get() = app.settings.ui.bodyColor
    val titleColor: Color get() = app.settings.ui.titleColor
    /**
     * This is the same value as the top-level backgroundColor, exposed under a different name.
     */
    val pageBackground: Color get() = backgroundColor
}
