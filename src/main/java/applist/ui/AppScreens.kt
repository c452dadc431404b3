/*
 * Jetpack Compose screens for an app inspection tool: an installed-app list, a seven-day install
 * and update activity page, a per-app detail page, a screen for sharing installed apps, and an
 * archive of stored APK files. The list, activity and share screens read a shared
 * `AppListViewModel` state flow through `collectAsState`, and the detail screen reads an
 * `AppDetailViewModel` flow. Each screen keeps its transient UI flags, such as dialog targets,
 * search text and loading markers, in `remember`ed mutable state and passes those holders down, so
 * child content can change them. The detail screen asks for a refresh whenever its package name
 * changes, then shows the app, an error with retry, or a spinner. The archive screen loads its
 * file list on entry and again after each manual refresh or deletion, and filters it locally by a
 * search query.
 */
package applist.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import app.inspector.model.AppCategory
import app.inspector.model.AppInfo
import app.theme.AppColors
import app.theme.topBarWindowInsets
import com.dalvovio.feature.applist.ui.AppDetailViewModel
import com.dalvovio.feature.applist.ui.AppListViewModel
import kotlinx.coroutines.launch

/** Back arrow plus [text] as the page title. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarText(text: String, onBack: () -> Unit) {
    // The top bar uses the same container colour as the pages' `Scaffold`, so the bar and the body
    // read as one surface. A long title is cut to one line with an ellipsis instead of wrapping.
    TopAppBar(
        title = { Text(text, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        navigationIcon = { IconButton(onClick = onBack, content = ArrowBackIconLambda.instance) },
        windowInsets = topBarWindowInsets(),
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.pageColor),
    )
}

@Composable
fun LoadingState() {
    // Fills the whole parent and centres the spinner. `AppDetailScreen` uses it as the fallback
    // when there is neither an app nor an error to show.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

// ── app list ("app_list") ───────────────────────────────────────────────────

/**
 * Installed apps with search, filter and sort. Without the installed-apps consent only the consent
 * card shows; its button opens the data-usage dialog. [openFilters] opens the app activity page.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppListScreen(
    onAppClick: (String) -> Unit,
    openFilters: () -> Unit,
    viewModel: AppListViewModel = hiltViewModel(),
) {
    // The `State` holder is passed down as it is, not `.value`, so the content reads the current
    // value itself when it recomposes.
    val uiState = viewModel.uiState.collectAsState()
    // The content receives this flag and can set it. While it is true, the consent dialog drawn
    // after the `Scaffold` is shown, and dismissing the dialog clears it.
    val permissionRequested = remember { mutableStateOf(false) }
    // Handed to the content as `searchText`. Because it uses `remember` rather than
    // `rememberSaveable`, the value is lost when the activity is recreated.
    val pendingShare = remember { mutableStateOf<String?>(null) }
    // The list state and the coroutine scope are created here, not in the content, so the scroll
    // position and the launched jobs belong to this screen's lifetime.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("应用管理", fontWeight = FontWeight.SemiBold) },
                actions = {
                    IconButton(onClick = openFilters) { Icon(Icons.Default.History, contentDescription = "应用动态") }
                },
                windowInsets = topBarWindowInsets(),
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.pageColor),
            )
        },
        containerColor = AppColors.pageColor,
    ) { padding ->
        AppListScaffoldContent(
            paddingValues = padding,
            permissionRequested = permissionRequested,
            uiState = uiState,
            viewModel = viewModel,
            onItemClick = { onAppClick(it.packageName) },
            listState = listState,
            scope = scope,
            searchText = pendingShare,
            context = context,
        )
    }

    // The dialog is composed after the `Scaffold`, so it overlays the page. Both consent actions
    // get the same flag holder and differ only in their last argument. `AccessDialogSurface(...)`
    // builds a composable, which is then invoked at once with `()`.
    if (permissionRequested.value) {
        Dialog(onDismissRequest = { permissionRequested.value = false }) {
            AccessDialogSurface(
                AppListConsentAction(viewModel, permissionRequested, 0),
                AppListConsentAction(viewModel, permissionRequested, 1),
            )()
        }
    }
}

// ── app activity ("app_activity") ───────────────────────────────────────────

/**
 * Installs and updates of the last seven days, built from the app list of [viewModel].
 * [onOpenAppList] returns to the app list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppActivityScreen(
    onBack: () -> Unit,
    onAppClick: (String) -> Unit,
    onOpenAppList: () -> Unit,
    viewModel: AppListViewModel,
) {
    // Reading `.value` here makes the whole screen recompose on every state change of the shared
    // view model.
    val state = viewModel.uiState.collectAsState().value
    // `remember` is keyed on `state.apps`, so the report is rebuilt only when the app list changes
    // by equality, not on other state changes such as the loading flag.
    val report = remember(state.apps) { buildActivityReport(state.apps) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = AppActivityTitleLambda,
                navigationIcon = { IconButton(onClick = onBack, content = ArrowBackIconLambda.instance) },
                actions = { TextButton(onClick = onOpenAppList) { Text("应用列表") } },
                windowInsets = topBarWindowInsets(),
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.pageColor),
            )
        },
        containerColor = AppColors.pageColor,
    ) { padding ->
        if (state.consentState != ConsentState.Granted) {
            // Without granted consent, only the permission card is shown. `return@Scaffold` leaves
            // the content lambda early, so the activity list below is never composed.
            Box(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
                AppListPermissionCard(onAccept = viewModel::acceptConsent, modifier = Modifier.fillMaxWidth())
            }
            return@Scaffold
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The overview item is always first, even when both sections end up empty.
            item { ActivityOverview(report) }
            // The loading row appears only while nothing is loaded yet. A reload with apps already
            // present keeps the current sections visible.
            if (state.isLoading && state.apps.isEmpty()) {
                item { ActivityLoadingState() }
            }
            // Each section has a header item, then either one empty-state item or one item per app
            // from the report.
            item { with(RecentInstalledItem) { invoke() } }
            if (report.recentInstalls.isEmpty()) {
                item { ButtonTextLambda.NO_INSTALL_RECORDS_EMPTY_STATE() }
            } else {
                // One content object serves every row of the section, and lazy `items` calls it by
                // index, so only visible rows are composed.
                val installs = LazyAppItemContent(report.recentInstalls, onAppClick, 0)
                items(report.recentInstalls.size) { index -> with(installs) { invoke(index) } }
            }
            item { with(SpacerItem) { invoke() } }
            item { with(RecentUpdateItem) { invoke() } }
            if (report.recentUpdates.isEmpty()) {
                item { ButtonTextLambda.NO_UPDATE_RECORDS_EMPTY_STATE() }
            } else {
                val updates = LazyAppItemContent(report.recentUpdates, onAppClick, 1)
                items(report.recentUpdates.size) { index -> with(updates) { invoke(index) } }
            }
        }
    }
}

// ── app detail ("app_detail/{packageName}") ─────────────────────────────────

/** Retry of the detail page: loads [packageName] again. */
class AppDetailRetryAction(
    private val viewModel: AppDetailViewModel,
    private val packageName: String,
    @Suppress("unused") private val kind: Int,
) : () -> Unit {
    /**
     * Calls `refresh` with the package name captured at construction. The `kind` argument is not
     * used.
     */
    override fun invoke() = viewModel.refresh(packageName)
}

/** The error text with a retry button. */
@Composable
fun DetailErrorState(message: String, onRetry: () -> Unit) {
    // The message and its retry button are centred in the full area, with 24.dp padding keeping
    // long messages off the edges.
    Box(modifier = Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(message, color = bodyTextColor, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(12.dp))
            TextButton(onClick = onRetry) { ButtonTextLambda.RELOAD_LABEL() }
        }
    }
}

/** Icon, name, package and version of an app. */
@Composable
fun AppIdentity(app: AppInfo) {
    Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        showAppIcon(app.packageName, app.name, app.updateTime, 56.dp)
        Spacer(Modifier.width(14.dp))
        Column(modifier = Modifier.weight(1f)) {
            // A blank app name falls back to the package name, so the title line is never empty.
            Text(app.name.ifBlank { app.packageName }, color = titleColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            Text(app.packageName, color = secondaryTextColor, style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace))
            // This joins a version string with an optional system suffix. For example, an empty
            // `versionName`, a `versionCode` of 12 and a system app give "v- (12) · 系统应用".
            Text(
                "v${app.versionName.ifBlank { "-" }} (${app.versionCode})" + if (app.isSystemApp) " · 系统应用" else "",
                color = labelColor,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/** A label and value; copyable rows copy the value, monospace rows use a fixed-width font. */
@Composable
fun InfoRow(info: InfoRowModel, showDivider: Boolean) {
    val context = LocalContext.current
    Column {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(info.label, color = labelColor, style = MaterialTheme.typography.labelMedium)
                // Values stay selectable by long press even on rows without a copy button.
                SelectionContainer {
                    Text(
                        info.value.ifBlank { "-" },
                        color = valueTextColor,
                        style = if (info.monospace) MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace) else MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // The copy button appears only for copyable rows with a non-blank value, so a "-"
            // placeholder is never offered for copying.
            if (info.copyable && info.value.isNotBlank()) {
                IconButton(onClick = { copyText(context, info.label, info.value) }, modifier = Modifier.size(32.dp)) {
                    CopyIconLambda(info)()
                }
            }
        }
        // The divider starts 14.dp in, lining up with the row text rather than the card edge.
        if (showDivider) HorizontalDivider(modifier = Modifier.padding(start = 14.dp), color = PermColors.Border)
    }
}

private fun copyText(context: Context, label: String, value: String) {
    // `as?` yields null rather than throwing when the service is not a `ClipboardManager`. The
    // `?.` call then skips setting the clip.
    val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    manager?.setPrimaryClip(ClipData.newPlainText(label, value))
    // The toast names the copied field. For example, the label "包名" gives "已复制包名".
    Toast.makeText(context, "已复制$label", Toast.LENGTH_SHORT).show()
}

/**
 * The rows appear in this fixed order. Only the package name, install path and data directory rows
 * are copyable and shown in monospace.
 */
private fun detailRows(app: AppInfo): List<InfoRowModel> {
    val counts = app.componentCounts
    return listOf(
        InfoRowModel("包名", app.packageName, copyable = true, monospace = true),
        InfoRowModel("版本", "${app.versionName.ifBlank { "-" }} (${app.versionCode})"),
        InfoRowModel("目标 SDK / 最低 SDK", "${app.targetSdkVersion} / ${app.minSdkVersion}"),
        InfoRowModel("首次安装", formatTimestamp(app.installTime)),
        InfoRowModel("最近更新", formatTimestamp(app.updateTime)),
        InfoRowModel("安装包大小", formatFileSize(app.apkSizeBytes)),
        InfoRowModel("安装路径", app.apkPath, copyable = true, monospace = true),
        InfoRowModel("数据目录", app.dataDir, copyable = true, monospace = true),
        InfoRowModel("UID", app.uid.toString()),
        InfoRowModel("Native 库", app.supportedAbiText),
        InfoRowModel(
            "组件",
            "Activity ${counts.activities} · Service ${counts.services} · Receiver ${counts.receivers} · Provider ${counts.providers}",
        ),
        InfoRowModel("可调试", if (app.isDebuggable) "是" else "否"),
    )
}

/**
 * Details of an installed app: identity, open and signature buttons, basic information, the
 * declared privacy-relevant permission categories and the system settings rows. System apps
 * cannot be uninstalled here.
 */
@Composable
fun DetailContent(detail: AppInfo, onUninstall: () -> Unit, onLaunch: () -> Unit, onOpenSignature: (() -> Unit)? = null) {
    val context = LocalContext.current
    // Keyed on `detail.permissions`, so the categories are worked out again only when the
    // permission list changes, not on every recomposition.
    val categories = remember(detail.permissions) {
        AppCategory.ofPermissions(detail.permissions).filter { FilterLambda.categoryFilter(it) as Boolean }
    }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Card(shape = RoundedCornerShape(22.dp), colors = CardDefaults.cardColors(containerColor = cardColor)) {
            AppIdentity(detail)
            // Each button has weight 1f. With a signature callback the two buttons split the row;
            // without it, the open button takes the full width.
            Row(modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                Button(onClick = onLaunch, modifier = Modifier.weight(1f), shape = RoundedCornerShape(14.dp)) { OpenAppButtonContent() }
                if (onOpenSignature != null) {
                    OutlinedButton(onClick = onOpenSignature, modifier = Modifier.weight(1f), shape = RoundedCornerShape(14.dp)) {
                        with(SignatureInfoButton) { invoke() }
                    }
                }
            }
        }
        Card(shape = RoundedCornerShape(22.dp), colors = CardDefaults.cardColors(containerColor = cardColor)) {
            // `showDivider` is true for every index below `lastIndex`. With the twelve rows from
            // `detailRows`, dividers follow the first eleven and the last row has none.
            val rows = detailRows(detail)
            rows.forEachIndexed { index, row -> InfoRow(row, showDivider = index < rows.lastIndex) }
        }
        Card(
            shape = RoundedCornerShape(22.dp),
            colors = CardDefaults.cardColors(containerColor = cardColor),
            content = PermissionPrivacyCardContent(categories, AppActionHandler(context, detail.packageName, 0)),
        )
        Card(shape = RoundedCornerShape(22.dp), colors = CardDefaults.cardColors(containerColor = cardColor)) {
            with(SystemManagementSection(context, detail.packageName)) { invoke() }
        }
        // The uninstall button is left out entirely for system apps, not just disabled.
        if (!detail.isSystemApp) {
            TextButton(onClick = onUninstall, modifier = Modifier.fillMaxWidth()) {
                Text("卸载应用", color = AppColors.destructive)
            }
        }
    }
}

/** Opens the launcher activity of [packageName], or tells that it has none. */
private fun launchApp(context: Context, packageName: String) {
    // `getLaunchIntentForPackage` returns null when the package has no launcher activity. That
    // case gets its own toast instead of the generic failure message.
    val intent = context.packageManager.getLaunchIntentForPackage(packageName)
    if (intent == null) {
        Toast.makeText(context, "该应用没有可打开的界面", Toast.LENGTH_SHORT).show()
    } else {
        // The single intent goes to the shared launcher helper, with the message to show if it
        // cannot be started.
        launchIntentsOrShowToast(context, listOf(intent), "无法打开该应用")
    }
}

/** Details of [packageName]; loads when shown and when the package changes. */
@Composable
fun AppDetailScreen(
    packageName: String,
    onNavigateBack: () -> Unit,
    onNavigateToSignature: (String) -> Unit,
    viewModel: AppDetailViewModel? = null,
) {
    // A view model passed in explicitly wins. Otherwise Hilt provides one scoped to the current
    // navigation entry.
    val vm = viewModel ?: hiltViewModel<AppDetailViewModel>()
    val uiState = vm.uiState.collectAsState()
    val context = LocalContext.current
    // Keyed on `packageName`, the effect runs on first composition and runs again, after
    // cancelling the earlier run, whenever a different package is shown.
    LaunchedEffect(packageName) { vm.refresh(packageName) }
    Scaffold(
        topBar = { TopBarText(uiState.value.app?.name ?: "应用详情", onNavigateBack) },
        containerColor = AppColors.pageColor,
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            val state = uiState.value
            val app = state.app
            val error = state.error
            // Branch order matters: a loaded app is shown even if an error is also set, the error
            // appears only when there is no app, and loading is the fallback.
            when {
                app != null -> DetailContent(
                    detail = app,
                    onUninstall = {
                        launchIntentsOrShowToast(context, listOf(Intent(Intent.ACTION_DELETE, Uri.parse("package:${app.packageName}"))), "无法卸载该应用")
                    },
                    onLaunch = { launchApp(context, app.packageName) },
                    onOpenSignature = { onNavigateToSignature(app.packageName) },
                )
                // Retry reloads the `packageName` parameter, not `app.packageName`, so it still
                // works when no app was ever loaded.
                error != null -> DetailErrorState(error, AppDetailRetryAction(vm, packageName, 0))
                else -> LoadingState()
            }
        }
    }
}

// ── share installed apps ("share_installed_apps") ───────────────────────────

/** Installed apps with a share button each; the APK is copied, then sent through the share sheet. */
@Composable
fun ShareInstalledAppsScreen(onBack: () -> Unit, viewModel: AppListViewModel = hiltViewModel()) {
    // The pending share, the scope, the context and the snackbar host are all created here and
    // passed into the content. The content runs the copy-and-share steps with them and reports
    // results through the snackbar.
    val uiState = viewModel.uiState.collectAsState()
    val pendingShare = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    Scaffold(
        topBar = { ShareAppBarLambda(onBack, 1)() },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = AppColors.Background,
    ) { padding ->
        ShareAppsScreenContent(padding, viewModel, uiState, pendingShare, scope, context, snackbarHostState)
    }
}

// ── APK archive ("apk_archive") ─────────────────────────────────────────────

/** The APK files kept by this tool, with search, share and delete. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApkArchiveScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Loading starts true, so the first frame shows the loading state before the first
    // `loadApkArchives` call finishes.
    val loading = remember { mutableStateOf(true) }
    val archives = remember { mutableStateOf<List<ApkArchiveApp>>(emptyList()) }
    val query = remember { mutableStateOf("") }
    val pendingDelete = remember { mutableStateOf<ApkArchiveEntry?>(null) }
    // Keyed on `Unit`, the effect loads once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) { loadApkArchives(context, loading, archives) }
    // The query is trimmed and matched without case against the file name, app label and package
    // name, with missing labels or package names treated as empty. For example, " Foo " matches a
    // file named "myfoo.apk", and a blank query keeps every archive.
    val entries = remember(archives.value, query.value) {
        val q = query.value.trim()
        if (q.isEmpty()) archives.value else archives.value.filter {
            it.name.contains(q, true) || it.appLabel.orEmpty().contains(q, true) || it.packageName.orEmpty().contains(q, true)
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = ApkArchiveSingletons.topBarTitle,
                navigationIcon = { IconButton(onClick = onBack, content = ArrowBackIconLambda.instance) },
                actions = {
                    IconButton(
                        onClick = { scope.launch { loadApkArchives(context, loading, archives) } },
                        enabled = !loading.value,
                        content = ApkArchiveSingletons.actionIcon,
                    )
                },
                windowInsets = topBarWindowInsets(),
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.pageColor),
            )
        },
        containerColor = AppColors.pageColor,
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // `ApkArchiveContent` receives the raw list for empty and loading checks, the filtered
            // entries for display, and `pendingDelete`, which it sets to ask for deletion.
            ApkArchiveContent(loading, archives, entries, query, context, pendingDelete)()
        }
    }
    // Copying the value into a local gives the dialog lambdas a stable non-null entry, even after
    // `pendingDelete` is cleared.
    val target = pendingDelete.value
    if (target != null) {
        // On confirm, the dialog closes first, then the file is deleted synchronously on the main
        // thread, and then the list reloads so the removed entry disappears.
        AlertDialog(
            onDismissRequest = { pendingDelete.value = null },
            title = { Text("删除归档") },
            text = { DeleteArchiveConfirmContent(target) },
            confirmButton = {
                TextButton(onClick = {
                    pendingDelete.value = null
                    target.file.delete()
                    scope.launch { loadApkArchives(context, loading, archives) }
                }) { ButtonTextLambda.DELETE_LABEL() }
            },
            dismissButton = { TextButton(onClick = { pendingDelete.value = null }) { ButtonTextLambda.CANCEL_LABEL() } },
        )
    }
}
