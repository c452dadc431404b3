/*
 * Renders an app-download screen whose content comes entirely from the state flow of
 * NormeNixViewModel, collected by NormeNixScreen and passed down to the list, row and dialog
 * composables. A row's download button calls requestDownload. From then on the view model drives
 * everything by changing flags and the download stage: disclosure dialogs, a progress dialog keyed
 * off AppInstallStatus, and snackbar messages. Each dialog button calls back into the model, and
 * the two permission launchers route system results back into it. While the screen is composed it
 * also keeps install observation running, and it refreshes installed state on every resume, so
 * returning from the system installer or settings updates the rows.
 */
package app.normenix.ui

import model.AppDownload
import model.AppInfo
import model.AppInstallStatus
import app.theme.AppColors
import app.theme.ConfirmDangerDialog
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.InstallMobile
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil.compose.AsyncImage
import com.dalvovio.feature.normenix.ui.NormeNixViewModel
import java.util.Locale

/**
 * These top-level vals are read from AppColors once, when the file's class is initialised, so
 * later changes to AppColors are not reflected here.
 */
val backgroundColor = AppColors.background

val cardColor = AppColors.surface

val titleColor = AppColors.textPrimary

val subtitleColor = AppColors.textSecondary

val borderColor = AppColors.border

/**
 * Despite its name, mutedColor holds the strong accent. It is used for icon tints, the filled
 * download button and the foreground of tags and pills.
 */
val mutedColor = AppColors.accent

/**
 * accentColor holds the lighter accent container. It is used as the background behind mutedColor
 * foregrounds and for the in-progress button.
 */
val accentColor = AppColors.accentContainer

/**
 * These are the stages a list row treats as "downloading". READY_TO_INSTALL, the install-session
 * stages, failures and INSTALLED are excluded, so once the file is ready the row's button shows
 * "下载" again.
 */
val inProgressStates = setOf(
    AppInstallStatus.CHECKING_COMPATIBILITY,
    AppInstallStatus.WAITING_FOR_DOWNLOAD,
    AppInstallStatus.DOWNLOADING,
    AppInstallStatus.VERIFYING_FILES
)

/**
 * Hosts the whole screen. Defaults to the Hilt-scoped view model, and calls onBack only from the
 * top bar's back button.
 */
@Composable
fun NormeNixScreen(
    onBack: () -> Unit,
    model: NormeNixViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val state by model.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Cancel-confirmation visibility is local UI state held by remember, not view-model state, so
    // it resets if the composition is recreated.
    var showCancelDialog by remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // Launched by the view model via requestNotificationPermission. A grant continues with
    // confirmDownload and a denial goes to blockNotificationDenied, so both outcomes end in a
    // model call.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            model.confirmDownload()
        } else {
            model.blockNotificationDenied()
        }
    }
    // The activity result code is ignored. Every return from the settings screen calls
    // retryInstallAfterPermission, so the model must recheck the permission itself.
    val installPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        model.retryInstallAfterPermission()
    }

    // Keyed on the message text. showSnackbar suspends until the snackbar is dismissed, and only
    // then is the message acknowledged. If a different message arrives first, this effect is
    // cancelled and restarted, and the earlier acknowledgement never runs.
    LaunchedEffect(state.message) {
        state.message?.let { message ->
            snackbarHostState.showSnackbar(message)
            model.acknowledgeMessage()
        }
    }
    val download = state.download
    // Install observation is tied to the screen's time in composition: it starts on entry and
    // stops on disposal or when the model instance changes.
    DisposableEffect(model) {
        model.startObservingInstalls()
        onDispose { model.stopObservingInstalls() }
    }
    // Refreshes installed packages before onInstallReturnResumed on every ON_RESUME. This way the
    // model sees up-to-date installed state when the user comes back from the system installer or
    // settings.
    DisposableEffect(lifecycleOwner, model) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                model.refreshInstalledState()
                model.onInstallReturnResumed()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Automatically continues the install when the stage becomes READY_TO_INSTALL while the dialog
    // is visible. Because it is keyed on stage and visibility, it fires once per change rather
    // than on every recomposition. WAITING_FOR_INSTALL_PERMISSION is not auto-continued and needs
    // the dialog's "安装应用" button.
    LaunchedEffect(download?.stage, state.showDownloadDialog) {
        if (download?.stage == AppInstallStatus.READY_TO_INSTALL &&
            state.showDownloadDialog
        ) {
            model.continueInstall()
        }
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = backgroundColor,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(backgroundColor)
        ) {
            NormeNixTopBar(onBack = onBack)
            // The order matters. Loading and error screens appear only when there are no items, so
            // a reload or failed refresh keeps the existing list visible. The error-state retry
            // calls model.load.
            when {
                state.isLoading && state.items.isEmpty() -> LoadingState(Modifier.fillMaxSize())
                state.error != null && state.items.isEmpty() ->
                    ErrorState(state.error.orEmpty(), model::load, Modifier.fillMaxSize())
                state.items.isEmpty() -> EmptyState(Modifier.fillMaxSize())
                else -> DownloadList(
                    apps = state.items,
                    installedPackages = state.installedPackages,
                    download = state.download,
                    onDownload = model::requestDownload,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
    // The progress dialog needs both a current download and the model's showDownloadDialog flag.
    // Hiding details clears the flag but keeps the download.
    if (download != null && state.showDownloadDialog) {
        DownloadProgressDialog(
            download = download,
            onDismiss = { showCancelDialog = true },
            onRetry = model::retryDownload,
            onContinueInstall = model::continueInstall,
            onHideDetails = model::hideDownloadDetails,
            onCancel = { model.cancelDownload(download) }
        )
    }
    // Confirming here calls the no-argument cancelDownload. The dialog's own stop button instead
    // cancels the specific download directly, without this confirmation.
    if (showCancelDialog) {
        ConfirmDangerDialog(
            title = "停止下载？",
            message = "停止后可以稍后重新下载，不会影响其他文件。",
            confirmText = "停止下载",
            dismissText = "继续下载",
            confirmIcon = Icons.Default.Close,
            confirmIconTint = AppColors.danger,
            confirmIconBackground = AppColors.dangerContainer,
            onConfirm = {
                showCancelDialog = false
                model.cancelDownload()
            },
            onDismiss = { showCancelDialog = false }
        )
    }
    // The notification disclosure is shown before any permission prompt. Confirming hands the
    // launcher to the model, which decides whether to launch it. Dismissing leaves the download
    // unstarted.
    if (state.showNotificationPermissionDisclosure) {
        ConfirmDangerDialog(
            title = "显示下载进度通知",
            message = "用于在你离开页面或锁屏后持续显示这次主动下载的进度。安装文件仅保存在本机，不上传设备信息；拒绝后仍可下载，但通知栏可能不显示进度。",
            confirmText = "继续并授权",
            dismissText = "暂不下载",
            confirmIcon = Icons.Default.Download,
            confirmIconTint = mutedColor,
            confirmIconBackground = accentColor,
            onConfirm = {
                model.requestNotificationPermission(notificationPermissionLauncher)
            },
            onDismiss = model::dismissNotificationDisclosure
        )
    }
    // The install-permission disclosure passes the Context so the model can build the settings
    // intent launched through installPermissionLauncher.
    if (state.showInstallPermissionDisclosure) {
        ConfirmDangerDialog(
            title = "安装已下载的应用",
            message = "允许后，方舟工具箱才能把你主动下载并校验完成的应用交给 Android 系统处理。系统会决定是否展示安装确认，你可以随时取消。",
            confirmText = "去开启权限",
            dismissText = "暂不安装",
            confirmIcon = Icons.Default.InstallMobile,
            confirmIconTint = mutedColor,
            confirmIconBackground = accentColor,
            onConfirm = {
                model.requestInstallPermission(installPermissionLauncher, context)
            },
            onDismiss = model::dismissInstallDisclosure
        )
    }
}

/**
 * LazyColumn keys must be unique, so each AppInfo.packageName must appear at most once in apps.
 */
@Composable
fun DownloadList(
    apps: List<AppInfo>,
    installedPackages: Set<String>,
    download: AppDownload?,
    onDownload: (AppInfo) -> Unit,
    modifier: Modifier
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(apps, key = { app -> app.packageName }) { app ->
            val downloading = download?.packageName == app.packageName &&
                download?.stage in inProgressStates
            DownloadItemRow(
                app = app,
                inProgress = downloading,
                actionable = app.packageName !in installedPackages,
                onAction = { onDownload(app) }
            )
        }
    }
}

@Composable
fun DownloadProgressDialog(
    download: AppDownload,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onContinueInstall: () -> Unit,
    onHideDetails: () -> Unit,
    onCancel: () -> Unit
) {
    // Classifies the stage into groups that are disjoint as written. CANCELLED counts as failed,
    // so it gets retry/close, and WAITING_FOR_INSTALL_PERMISSION counts as ready. Any stage not
    // listed, such as DOWNLOADING or VERIFYING_FILES, falls to the else branches below.
    val status = download.stage
    val cancelled = status == AppInstallStatus.CANCELLED
    val failed = status == AppInstallStatus.FAILED_RECOVERABLE ||
        status == AppInstallStatus.FAILED_TERMINAL ||
        cancelled
    val ready = status == AppInstallStatus.READY_TO_INSTALL ||
        status == AppInstallStatus.WAITING_FOR_INSTALL_PERMISSION
    val installed = status == AppInstallStatus.INSTALLED
    val installing = status == AppInstallStatus.CREATING_INSTALL_SESSION ||
        status == AppInstallStatus.WRITING_INSTALL_SESSION ||
        status == AppInstallStatus.WAITING_FOR_USER_CONFIRMATION ||
        status == AppInstallStatus.INSTALLING
    // Back press hides details once the download has installed or failed; otherwise it asks to
    // stop. Outside taps are ignored, so nothing can dismiss the dialog accidentally.
    Dialog(
        onDismissRequest = { if (installed || failed) onHideDetails() else onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // The label and button cases are checked in a fixed order. For example, DOWNLOADING shows
        // "正在下载" with "停止下载", and that button calls onCancel directly. FAILED_RECOVERABLE shows
        // "下载失败" with "重新下载" and "关闭". While installing, confirmText is null and onConfirm does
        // nothing.
        IosSmallDialog(
            icon = when {
                installed -> Icons.Default.CheckCircle
                failed -> Icons.Default.ErrorOutline
                installing -> Icons.Default.InstallMobile
                ready -> Icons.Default.InstallMobile
                else -> Icons.Default.Download
            },
            title = when {
                installed -> "安装完成"
                failed -> if (cancelled) "下载已停止" else "下载失败"
                installing -> "正在安装"
                ready -> "下载完成"
                else -> "正在下载"
            },
            iconTint = if (failed) AppColors.danger else mutedColor,
            iconBackground = if (failed) AppColors.dangerContainer else accentColor,
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            onDismissRequest = { if (installed || failed) onHideDetails() else onDismiss() },
            confirmText = if (failed) "重新下载" else if (installed) "退出" else if (installing) null else if (ready) "安装应用" else "停止下载",
            onConfirm = {
                when {
                    failed -> onRetry()
                    installed -> onHideDetails()
                    installing -> Unit
                    ready -> onContinueInstall()
                    else -> onCancel()
                }
            },
            cancelText = if (failed) "关闭" else null,
            onCancel = if (failed) onHideDetails else null
        ) {
            Text(
                download.appName,
                fontWeight = FontWeight.SemiBold,
                color = titleColor
            )
            // A blank detail falls back to the fixed local-storage note.
            Text(
                download.detail.ifBlank { "安装文件仅保存在本机。" },
                modifier = Modifier.fillMaxWidth(),
                color = subtitleColor,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Layers the remote icon over two uppercased letters of the label, for example "ab" becomes "AB".
 * The letters show whenever the image draws nothing. An empty label gives empty fallback text.
 */
@Composable
fun AppRemoteIcon(app: AppInfo) {
    val fallbackText = app.label
        .take(2)
        .uppercase(Locale.getDefault())
    Box(
        modifier = Modifier
            .size(56.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(accentColor),
        contentAlignment = Alignment.Center
    ) {
        Text(
            fallbackText,
            color = mutedColor,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge
        )
        // A null or blank URL skips AsyncImage entirely, leaving only the letter fallback.
        app.iconUrl
            ?.takeIf { it.isNotBlank() }
            ?.let { url ->
                AsyncImage(
                    model = url,
                    contentDescription = app.label,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
    }
}

/**
 * The title takes the remaining width and starts after the back button. The trailing 48dp spacer
 * reserves space on the right edge.
 */
@Composable
fun NormeNixTopBar(onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(56.dp)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.Default.ArrowBack, contentDescription = null, tint = titleColor)
        }
        Text(
            "应用下载",
            modifier = Modifier.weight(1f),
            color = titleColor,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(modifier = Modifier.width(48.dp))
    }
}

@Composable
fun EmptyState(modifier: Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Text("暂无可用应用", color = subtitleColor, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Shows the fixed failure heading above the model's error text. The pill-shaped row acts as the
 * retry button and calls onRetry.
 */
@Composable
fun ErrorState(
    message: String,
    onRetry: () -> Unit,
    modifier: Modifier
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("应用清单加载失败", color = titleColor, style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = message,
                modifier = Modifier.padding(horizontal = 32.dp),
                color = subtitleColor,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(14.dp))
            Row(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(accentColor)
                    .clickable(onClick = onRetry)
                    .padding(horizontal = 18.dp, vertical = 9.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Icon(
                    Icons.Default.Refresh,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = mutedColor
                )
                Text(
                    "重新加载",
                    color = mutedColor,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}

/**
 * A card with icon, label, category tag, package name, version and size. The action button is
 * added at the end only when actionable.
 */
@Composable
fun DownloadItemRow(
    app: AppInfo,
    inProgress: Boolean,
    actionable: Boolean,
    onAction: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = cardColor,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            AppRemoteIcon(app)
            Column(
                verticalArrangement = Arrangement.spacedBy(5.dp),
                modifier = Modifier.weight(1f)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Text(
                        app.label,
                        color = titleColor,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f)
                    )
                    MetaTag(text = app.categoryLabel)
                }
                Text(
                    app.packageName,
                    color = subtitleColor,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Text(
                        "v${app.version}",
                        color = subtitleColor,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Text(
                        app.sizeBytes.toSizeText(),
                        color = subtitleColor,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
            // While inProgress the button stays clickable and invokes the same onAction as a fresh
            // download.
            if (actionable) DownloadAction(inProgress = inProgress, onClick = onAction)
        }
    }
}

/**
 * Inverts colours by state: in progress uses the light container with accent text and no icon, and
 * idle uses the accent fill with a white icon and label.
 */
@Composable
fun DownloadAction(inProgress: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .background(if (inProgress) accentColor else mutedColor)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        if (inProgress) {
            Text("下载中", color = mutedColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
        } else {
            Icon(
                Icons.Default.Download,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = Color.White
            )
            Text("下载", color = Color.White, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
        }
    }
}

/**
 * The background is the text colour at 12% alpha, so a custom colour tints both text and pill
 * consistently.
 */
@Composable
fun MetaTag(text: String, color: Color = mutedColor) {
    Text(
        text = text,
        modifier = Modifier
            .clip(CircleShape)
            .background(color.copy(alpha = 0.12f))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        color = color,
        style = MaterialTheme.typography.labelSmall
    )
}

/**
 * Shows a single card with a spinner and explanatory text rather than placeholder rows.
 */
@Composable
fun LoadingState(modifier: Modifier) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(cardColor)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = mutedColor,
                strokeWidth = 2.dp
            )
            Column {
                Text(
                    text = "正在获取应用清单",
                    color = titleColor,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall
                )
                Spacer(modifier = Modifier.height(3.dp))
                Text(
                    text = "清单由服务端下发，仅本机展示。",
                    color = subtitleColor,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Formats a byte count using 1024-based units and the default locale's decimal separator. Zero or
 * negative gives "-". For example, 5,242,880 gives "5.0 MB", 1,610,612,736 gives "1.50 GB", and
 * 500 gives "0 KB" because kb is about 0.49 and is rounded with no decimals.
 */
fun Long.toSizeText(): String {
    if (this <= 0) return "-"
    val kb = this / 1024.0
    val mb = kb / 1024.0
    val gb = mb / 1024.0
    return when {
        gb >= 1.0 -> "%.2f GB".format(Locale.getDefault(), gb)
        mb >= 1.0 -> "%.1f MB".format(Locale.getDefault(), mb)
        else -> "%.0f KB".format(Locale.getDefault(), kb)
    }
}
