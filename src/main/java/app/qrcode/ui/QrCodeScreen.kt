/*
 * Builds the QR code screen: scanning with the camera, decoding picked images, generating styled
 * codes, and browsing the recent history. QrCodeScreen is the stateful entry point. It holds the
 * Android-side state (permission flags, activity-result launchers, the quick-scan flag, a pending
 * bitmap) and turns the view model's uiState into one of two layouts: the full-screen
 * QuickScanContent or the tabbed QrCodeContent. The panels below are stateless; every tap goes up
 * through callbacks to QrCodeScreen, which forwards it to the view model or a system launcher, and
 * results come back through uiState. Camera and storage permission requests always pass through a
 * rationale dialog first.
 */
package app.qrcode.ui

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import app.qrcode2.QrCodeStyle
import app.qrcode2.ImageMode as QrCodeTab
import app.qrcode2.QrCodeUiState
import com.dalvovio.feature.qrcode.QrCodeViewModel
import app.qrcode2.QrContentType
import app.qrcode2.QrHistoryItem
import com.dalvovio.feature.qrcode.ScanPreview
import app.qrcode2.WifiQrPayload as WifiPayload
import design.AppAlertDialog
import app.theme.AppColors
import app.theme.card as AppPanel
import design.Pill
import app.theme.primaryButton as PrimaryButton
import app.theme.secondaryButton as SecondaryButton
import app.theme.sectionHeader as SectionHeader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import util.openQrContent
import util.parseWifi
import util.shareQrImage

/**
 * Stateless layout for the tabbed mode. It renders the given state and forwards every interaction
 * through its callbacks; apart from the scroll state it holds nothing. With hasMode false the hero
 * card and tab row appear so the user can switch panels. With hasMode true they are hidden, and
 * the panel follows whatever selectedTab the caller passes in.
 */
@Composable
fun QrCodeContent(
    state: QrCodeUiState,
    snackbarHostState: SnackbarHostState,
    onBack: () -> Unit,
    hasMode: Boolean,
    onModeChange: (QrCodeTab) -> Unit,
    onInputChange: (String) -> Unit,
    onStyleChange: (QrCodeStyle) -> Unit,
    onPickLogo: () -> Unit,
    onClearLogo: () -> Unit,
    onGenerate: () -> Unit,
    onShareClick: (Bitmap) -> Unit,
    onSaveClick: (Bitmap) -> Unit,
    onCopy: (String, String) -> Unit,
    onPickImage: () -> Unit,
    onStartScan: () -> Unit,
    onClearResult: () -> Unit,
    onScanResult: (String, Int) -> Unit,
    onOpenResult: (String, QrContentType) -> Unit,
    onGenerateFrom: (String) -> Unit,
    onHistoryItemClick: (QrHistoryItem) -> Unit,
    onDeleteClick: (QrHistoryItem) -> Unit,
    onClearHistory: () -> Unit,
) {
    // The modifier order matters: Scaffold's paddingValues are applied before verticalScroll so
    // content starts below the top bar. The 16/12 dp padding comes after the scroll, so it scrolls
    // with the content instead of staying fixed at the edges.
    Scaffold(
        modifier = Modifier,
        topBar = {
            QrTopBar(title = "二维码", onBack = onBack)
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        },
        containerColor = AppColors.Background,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Without the tab row there is no way to change panels from here, so a pinned mode
            // cannot be left through this layout.
            if (!hasMode) {
                HeroCard()
                SegmentedTabs(mode = state.selectedTab, onSelect = onModeChange)
            }
            // Exactly one panel is shown, chosen by state.selectedTab. Callers that fix the mode have
            // already overridden it.
            when (state.selectedTab) {
                QrCodeTab.Decode -> DecodePanel(
                    state = state,
                    onStartScan = onStartScan,
                    onPickImage = onPickImage,
                    onClearResult = onClearResult,
                    onScanResult = onScanResult,
                    onOpenResult = onOpenResult,
                    onGenerateFrom = onGenerateFrom,
                    onCopy = onCopy,
                )

                QrCodeTab.Generate -> GeneratePanel(
                    state = state,
                    onInputChange = onInputChange,
                    onStyleChange = onStyleChange,
                    onPickLogo = onPickLogo,
                    onClearLogo = onClearLogo,
                    onGenerate = onGenerate,
                    onShare = onShareClick,
                    onSave = onSaveClick,
                    onCopy = onCopy,
                )

                QrCodeTab.History -> HistoryPanel(
                    items = state.history,
                    onItemClick = onHistoryItemClick,
                    onItemAction = onDeleteClick,
                    onClear = onClearHistory,
                )
            }
        }
    }
}

/**
 * Stateful entry point that wires the view model and Android APIs to the layouts. mode picks the
 * starting tab and, with hasMode, pins it. callback, when given, replaces the default
 * history-click behaviour. A non-empty title is pushed once into the input field, followed by
 * onDismiss. canScan opens straight into quick scan. canSave is forwarded to the view model.
 * onLinkClick receives the raw text of a quick-scan result.
 */
@Composable
fun QrCodeScreen(
    onBack: () -> Unit,
    mode: QrCodeTab,
    hasMode: Boolean = false,
    callback: ((QrHistoryItem) -> Unit)? = null,
    title: String? = null,
    onDismiss: () -> Unit = {},
    canScan: Boolean = false,
    canSave: Boolean = false,
    onLinkClick: (String) -> Unit = {},
    viewModel: QrCodeViewModel = hiltViewModel(),
) {
    // Reading state.value during composition subscribes this function to every emission of
    // uiState, so each view-model update recomposes both layouts and restarts the effects keyed on
    // message or decodedText.
    val state = viewModel.uiState.collectAsState()
    val ctx = LocalContext.current
    val hapticFeedback = LocalHapticFeedback.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // A single host serves both layouts, so a message raised in quick scan or in the panels
    // appears in whichever layout is currently showing.
    val snackbarHostState = remember { SnackbarHostState() }
    // Bitmap waiting for the storage permission before it is saved
    var pendingSaveBitmap by remember { mutableStateOf<Bitmap?>(null) }
    // Rationale dialogs
    var showRationale by remember { mutableStateOf(false) }
    var showSaveRationale by remember { mutableStateOf(false) }
    // rememberSaveable keyed on canScan survives configuration changes, but a new canScan value
    // throws away the saved flag and starts again from canScan. For example, switching canScan
    // from false to true re-enters quick scan even if the user had left it.
    var quickScan by rememberSaveable(canScan) { mutableStateOf(canScan) }
    // Used as the preview's enabled flag, not just as a record of the grant: it is true only while
    // a scan should run and the camera permission is held. At start, canScan true with the camera
    // granted gives true; canScan false gives false even when granted. Many paths below set it to
    // false to stop the camera.
    var hasPermission by rememberSaveable(canScan) {
        mutableStateOf(
            canScan && ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED,
        )
    }
    // A cancelled picker returns a null uri, which is ignored, so quick scan stays open. A picked
    // image first drops out of quick scan and turns the preview off, so the layout returns to the
    // panels before decodeImage runs.
    val imageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            if (quickScan) {
                quickScan = false
                hasPermission = false
            }
            viewModel.decodeImage(uri)
        }
    }
    // Cancelling the picker leaves the current logo unchanged; only a real uri replaces it through
    // setLogo.
    val logoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            viewModel.setLogo(uri)
        }
    }
    // Records only the outcome. A denial sets hasPermission to false, so the preview stays off and
    // quick scan keeps showing its enable-camera button. Every launch of this request comes from
    // the rationale dialog's confirm action.
    val cameraPermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            hasPermission = granted
        }
    // Reads and clears pendingSaveBitmap before looking at the result, so a denial also discards
    // the bitmap. After a denial, a later save has to start again from the save button.
    val storagePermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val bitmap = pendingSaveBitmap
            pendingSaveBitmap = null
            if (granted && bitmap != null) {
                viewModel.saveToGallery(ctx, bitmap)
            }
        }
    // Handle mode change
    LaunchedEffect(mode) {
        // Runs on first composition and again whenever mode changes. A tab picked in between
        // through the segmented tabs stays selected until mode itself changes.
        viewModel.selectTab(mode)
    }
    // Handle title change (pending text)
    LaunchedEffect(title) {
        // Keyed on title, so the same title does not apply again on recomposition; null and "" are
        // skipped. onDismiss runs only after the input has been updated.
        if (!title.isNullOrEmpty()) {
            viewModel.updateInput(title)
            onDismiss()
        }
    }
    // Handle canSave change
    LaunchedEffect(canSave) {
        // Runs on first composition too, so the view model always receives the initial canSave
        // value, not only later changes.
        viewModel.setCanSave(canSave)
    }
    // Handle canScan change
    LaunchedEffect(canScan) {
        // On first composition this repeats the check made when hasPermission was initialised. A
        // granted camera already gave true, so in practice this branch opens the rationale when
        // the camera is not yet granted. When hasPermission is already true, nothing happens.
        if (canScan && !hasPermission) {
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                hasPermission = true
            } else {
                showRationale = true
            }
        }
    }
    // Handle message from viewModel
    LaunchedEffect(state.value.message) {
        // A null message ends the effect at once, so clearing the message does not show an empty
        // snackbar.
        val message = state.value.message ?: return@LaunchedEffect
        // showSnackbar suspends until the snackbar is dismissed or times out, and clearMessage
        // runs only after that. If a different message arrives first, the effect restarts and the
        // old coroutine is cancelled before its clearMessage call is reached.
        snackbarHostState.showSnackbar(message)
        viewModel.clearMessage()
    }
    // Handle decoded result from viewModel
    LaunchedEffect(state.value.decodedText) {
        // Keyed on the text, so the vibration fires for each new distinct non-null result.
        // Clearing to null does not vibrate, and the same text decoded twice in a row does not
        // fire again unless it was cleared in between.
        if (state.value.decodedText != null) {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }
    // One handler is shared by quick scan and the panels. Setting hasPermission to false first
    // disables the preview, so one code does not keep producing results. In quick scan the screen
    // also leaves that layout and hands the raw text to onLinkClick, whatever its content type.
    // Outside quick scan, only the view model receives it.
    val onScanResult: (String, Int) -> Unit = { text, format ->
        hasPermission = false
        viewModel.onScanned(text, format)
        if (quickScan) {
            quickScan = false
            onLinkClick(text)
        }
    }
    // Serves both the system back gesture and the close button. It turns the preview off and then
    // calls onBack, which leaves the screen instead of returning to the panels.
    val onQuickScanBack: () -> Unit = {
        hasPermission = false
        onBack()
    }
    // Enabled only during quick scan. Otherwise the back press goes to whatever handler the host
    // has, such as the top bar's onBack path.
    BackHandler(enabled = quickScan, onBack = onQuickScanBack)
    // Exactly one layout is composed. Leaving quick scan removes QuickScanContent from
    // composition, which resets its local cameraReady flag.
    if (quickScan) {
        // Every exit action sets hasPermission to false before leaving, so the camera stops.
        // Generate and History also clear quickScan and switch the tab. onPickImage keeps
        // quickScan set until the image launcher actually returns a uri.
        QuickScanContent(
            enabled = hasPermission,
            snackbarHostState = snackbarHostState,
            onClose = onQuickScanBack,
            onRequestCamera = {
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    // Granted already, for example through system settings: the preview starts
                    // without showing the rationale again.
                    hasPermission = true
                } else {
                    showRationale = true
                }
            },
            onPickImage = {
                hasPermission = false
                imageLauncher.launch("image/*")
            },
            onGenerate = {
                hasPermission = false
                quickScan = false
                viewModel.selectTab(QrCodeTab.Generate)
            },
            onHistory = {
                hasPermission = false
                quickScan = false
                viewModel.selectTab(QrCodeTab.History)
            },
            onScanResult = onScanResult,
        )
    } else {
        // With hasMode, only the copy passed down gets selectedTab = mode; the view model's state
        // is left unchanged. For example, with mode Generate pinned, quick scan's History action
        // selects History in the view model, yet the panels still render Generate.
        val uiState = if (hasMode && state.value.selectedTab != mode) state.value.copy(selectedTab = mode) else state.value
        QrCodeContent(
            state = uiState,
            snackbarHostState = snackbarHostState,
            onBack = onBack,
            hasMode = hasMode,
            onModeChange = viewModel::selectTab,
            onInputChange = viewModel::updateInput,
            onStyleChange = viewModel::selectStyle,
            onPickLogo = { logoLauncher.launch("image/*") },
            onClearLogo = viewModel::clearLogo,
            onGenerate = {
                focusManager.clearFocus()
                keyboardController?.hide()
                viewModel.generate()
            },
            onShareClick = { bitmap -> shareQrImage(ctx, bitmap) },
            onSaveClick = { bitmap ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                    ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    // From API 29 (Q) up, no storage permission check is made. Below that level,
                    // WRITE_EXTERNAL_STORAGE must already be granted to save directly.
                    viewModel.saveToGallery(ctx, bitmap)
                } else {
                    // The bitmap is parked until storagePermissionLauncher reports back.
                    // Dismissing the rationale discards it.
                    pendingSaveBitmap = bitmap
                    showSaveRationale = true
                }
            },
            onCopy = viewModel::copyToClipboard,
            onPickImage = { imageLauncher.launch("image/*") },
            onStartScan = {
                quickScan = true
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    // quickScan was set above, so the full-screen layout appears at once. With the
                    // camera already granted the preview starts; otherwise the rationale opens
                    // over the scan layout and the preview stays off until the launcher reports a
                    // grant.
                    hasPermission = true
                } else {
                    showRationale = true
                }
            },
            onClearResult = { viewModel.clearResult() },
            onScanResult = onScanResult,
            onOpenResult = { text, type -> openQrContent(ctx, text, type) },
            onGenerateFrom = { text ->
                focusManager.clearFocus()
                keyboardController?.hide()
                viewModel.generateFromText(text)
            },
            onHistoryItemClick = callback ?: viewModel::useHistory,
            onDeleteClick = viewModel::deleteHistory,
            onClearHistory = viewModel::clearHistory,
        )
    }
    // The two dialogs have independent flags and are composed after whichever layout is showing.
    // Confirm hides the dialog and then launches the request. Dismiss only hides it, leaving
    // hasPermission unchanged, so quick scan keeps offering its enable-camera button.
    if (showRationale) {
        PermissionRationaleDialog(
            title = "允许使用相机",
            text = "用于实时识别二维码。相机画面只在本机处理，不拍照、不录像、不上传。",
            onDismiss = { showRationale = false },
            onConfirm = {
                showRationale = false
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            },
        )
    }
    if (showSaveRationale) {
        // Dismissing this dialog also drops the parked bitmap, so nothing is saved if permission
        // is granted later by another route.
        PermissionRationaleDialog(
            title = "允许保存图片",
            text = "用于把生成的二维码保存到系统相册。仅保存当前二维码图片，不读取相册内容。",
            onDismiss = {
                pendingSaveBitmap = null
                showSaveRationale = false
            },
            onConfirm = {
                showSaveRationale = false
                storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            },
        )
    }
}

/**
 * Static header card with no inputs. It appears only when the tab row is visible.
 */
@Composable
fun HeroCard() {
    AppPanel {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            IconBubble(Icons.Default.QrCode2, AppColors.Accent, AppColors.AccentContainer)
            Text("二维码", color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        }
    }
}

/**
 * Segmented control with three equal-width segments, each given weight(1f). A segment is
 * highlighted when it equals mode. Tapping any segment, including the selected one, calls
 * onSelect.
 */
@Composable
fun SegmentedTabs(
    mode: QrCodeTab,
    onSelect: (QrCodeTab) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(color = AppColors.Track)
            .padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        // List order sets the left-to-right order of the segments: decode, generate, history.
        val tabs = listOf(
            QrCodeTab.Decode to "识别",
            QrCodeTab.Generate to "生成",
            QrCodeTab.History to "历史",
        )
        tabs.forEach { (tab, title) ->
            val selected = mode == tab
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(15.dp))
                    .background(
                        if (selected) AppColors.Elevated else AppColors.Track,
                    )
                    .clickable { onSelect(tab) }
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = title,
                    color = if (selected) AppColors.TextPrimary else AppColors.TextSecondary,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}

@Composable
fun QuickScanContent(
    enabled: Boolean,
    snackbarHostState: SnackbarHostState,
    onClose: () -> Unit,
    onRequestCamera: () -> Unit,
    onPickImage: () -> Unit,
    onGenerate: () -> Unit,
    onHistory: () -> Unit,
    onScanResult: (String, Int) -> Unit,
) {
    // Local to this layout and reset to false each time quick scan is entered. ScanPreview's final
    // lambda sets it.
    var cameraReady by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.linearGradient(listOf(Color(0xFF426B89), Color(0xFF1C3448)))),
    ) {
        // Receives the enabled flag and the shared result handler. It is drawn first in the Box,
        // so every later child overlays the camera image.
        ScanPreview(enabled, onScanResult, Modifier.fillMaxSize(), true, false, { cameraReady = it })
        // A 190 dp gradient at the bottom sits behind the action row and darkens toward 0.88 alpha
        // black, so the white labels stay readable over any camera image.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(190.dp)
                .align(Alignment.BottomCenter)
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.88f)))),
        )
        Surface(
            onClick = onClose,
            modifier = Modifier
                .statusBarsPadding()
                .padding(start = 18.dp, top = 12.dp)
                .size(42.dp)
                .align(Alignment.TopStart),
            shape = CircleShape,
            color = Color.Black.copy(alpha = 0.42f),
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(Icons.Default.Close, null, tint = Color.White)
            }
        }
        // This layout has no Scaffold, so the shared host is placed here directly. It sits 62 dp
        // under the status bar to clear the close button.
        SnackbarHost(
            snackbarHostState,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .statusBarsPadding()
                .padding(start = 16.dp, top = 62.dp, end = 16.dp),
        )
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            // The title and scanner icon appear only while the camera is enabled but not yet
            // reporting ready, and disappear once frames arrive.
            if (enabled && !cameraReady) {
                Text("扫一扫", color = Color.White, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleLarge)
                Box(
                    modifier = Modifier
                        .size(66.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.1f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Icons.Default.QrCodeScanner,
                        null,
                        modifier = Modifier.size(30.dp),
                        tint = Color.White.copy(alpha = 0.9f),
                    )
                }
            }
            // !enabled is tested first, so a cameraReady left true after the preview was disabled
            // still shows the camera-off text.
            Text(
                when {
                    !enabled -> "相机尚未开启"
                    cameraReady -> "对准二维码，即可自动识别"
                    else -> "正在启动相机…"
                },
                color = Color.White.copy(alpha = 0.92f),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The enable button appears only while the preview is disabled. Its callback rechecks
            // the permission before falling back to the rationale.
            if (!enabled) {
                Surface(
                    onClick = onRequestCamera,
                    shape = RoundedCornerShape(22.dp),
                    color = Color.White.copy(alpha = 0.18f),
                ) {
                    Text(
                        "开启相机",
                        modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
        // Pinned to the bottom above the navigation bar, over the gradient. SpaceAround spreads
        // the three actions evenly.
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 26.dp, vertical = 22.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            QuickScanAction("相册", Icons.Default.PhotoLibrary, onPickImage)
            QuickScanAction("生成", Icons.Default.QrCode2, onGenerate)
            QuickScanAction("历史", Icons.Default.History, onHistory)
        }
    }
}

/**
 * Round action button for the quick-scan bar. Clipping before clickable keeps the ripple inside
 * the 18 dp rounded shape.
 */
@Composable
fun QuickScanAction(text: String, vector: ImageVector, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(18.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Box(
            modifier = Modifier
                .size(46.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.18f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(vector, null, modifier = Modifier.size(23.dp), tint = Color.White)
        }
        Text(text, color = Color.White, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Result card plus scan controls. The card needs both non-blank decodedText and a non-null
 * decodedType. The clear button checks only that decodedText is non-null, so a blank result shows
 * the clear button without a card.
 */
@Composable
fun DecodePanel(
    state: QrCodeUiState,
    onStartScan: () -> Unit,
    onPickImage: () -> Unit,
    onClearResult: () -> Unit,
    onScanResult: (String, Int) -> Unit,
    onOpenResult: (String, QrContentType) -> Unit,
    onGenerateFrom: (String) -> Unit,
    onCopy: (String, String) -> Unit,
) {
    val decodedText = state.decodedText
    if (decodedText != null && decodedText.isNotBlank()) {
        val type = state.decodedType
        if (type != null) {
            ResultCard(
                title = decodedText,
                type = type,
                text = typeLabel(type),
                secondLine = state.decodedSource,
                onOpen = onOpenResult,
                onGenerateFrom = onGenerateFrom,
                onCopy = onCopy,
            )
            // This sits inside the parent Column's spacedBy(14.dp), so the gap between the card
            // and the panel becomes 14 + 2 + 14 = 30 dp.
            Spacer(Modifier.height(2.dp))
        }
    }
    AppPanel {
        Text("识别二维码", color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ActionButton("扫码", Icons.Default.QrCodeScanner, Modifier.weight(1f), onStartScan)
            ActionButton("相册", Icons.Default.PhotoLibrary, Modifier.weight(1f), onPickImage)
        }
        if (state.decodedText != null) {
            SecondaryButton("清除结果", onClearResult, Modifier.fillMaxWidth())
        }
    }
}

/**
 * Card for one decoded result. title carries the decoded content, text carries the type label and
 * secondLine the source. The content is shown in full, with no line limit.
 */
@Composable
fun ResultCard(
    title: String,
    type: QrContentType,
    text: String,
    secondLine: String,
    onOpen: (String, QrContentType) -> Unit,
    onGenerateFrom: (String) -> Unit,
    onCopy: (String, String) -> Unit,
) {
    AppPanel {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            IconBubble(typeIcon(type), typeContentColor(type), typeContainerColor(type))
            Column(modifier = Modifier.weight(1f)) {
                Text(text, color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
                Text(secondLine, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }
        Text(title, color = AppColors.TextPrimary, style = MaterialTheme.typography.bodyMedium)
        // Type-specific actions come first. The generate button below always re-encodes the same
        // content through onGenerateFrom.
        PrimaryResultActions(type, title, onOpen, onCopy)
        SecondaryButton("生成二维码", { onGenerateFrom(title) }, Modifier.fillMaxWidth())
    }
}

/**
 * Shows the parsed network name and encryption exactly as parsed. The 10 dp spacer separates it
 * from the Wi-Fi action row above.
 */
@Composable
fun WifiSummary(payload: WifiPayload) {
    Spacer(Modifier.height(10.dp))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AppColors.InfoContainer)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text("网络：${payload.ssid}", color = AppColors.TextPrimary, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
        Text("加密：${payload.encryption}", color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * The input panel is always shown; the result panel appears only while generatedBitmap is
 * non-null. The field shows state.inputText, so typing is visible only once the view model stores
 * each change through onInputChange.
 */
@Composable
fun GeneratePanel(
    state: QrCodeUiState,
    onInputChange: (String) -> Unit,
    onStyleChange: (QrCodeStyle) -> Unit,
    onPickLogo: () -> Unit,
    onClearLogo: () -> Unit,
    onGenerate: () -> Unit,
    onShare: (Bitmap) -> Unit,
    onSave: (Bitmap) -> Unit,
    onCopy: (String, String) -> Unit,
) {
    AppPanel {
        Text("生成二维码", color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
        OutlinedTextField(
            value = state.inputText,
            onValueChange = onInputChange,
            modifier = Modifier.fillMaxWidth(),
        )
        QrStyleSelector(selected = state.selectedStyle, onSelect = onStyleChange)
        LogoSelector(bitmap = state.logoBitmap, onClick = onPickLogo, onRemove = onClearLogo)
        PrimaryButton("生成", onGenerate, Modifier.fillMaxWidth())
    }
    state.generatedBitmap?.let { bitmap ->
        AppPanel {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = "二维码",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
            )
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Share and save both receive the bitmap captured by let, which is the one
                // currently displayed.
                SecondaryButton("分享", { onShare(bitmap) }, Modifier.weight(1f))
                PrimaryButton("保存", { onSave(bitmap) }, Modifier.weight(1f))
            }
            // Copies state.inputText as it is at click time. This is the current text field value,
            // which can differ from the text this bitmap was generated from.
            SecondaryButton("复制内容", { onCopy("二维码内容", state.inputText) }, Modifier.fillMaxWidth())
        }
    }
}

/**
 * The whole row is clickable and opens the picker. A selected logo is drawn at fillMaxSize inside
 * the 38 dp box. The subtitle is limited to one line with an ellipsis.
 */
@Composable
fun LogoSelector(bitmap: Bitmap?, onClick: () -> Unit, onRemove: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AppColors.Muted)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Box(
            modifier = Modifier
                .size(38.dp)
                .clip(RoundedCornerShape(13.dp))
                .background(AppColors.AccentContainer),
            contentAlignment = Alignment.Center,
        ) {
            when {
                bitmap != null ->
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = "中心图标",
                        modifier = Modifier.fillMaxSize(),
                    )

                else -> Icon(Icons.Default.AddPhotoAlternate, null, tint = AppColors.Accent)
            }
        }
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = if (bitmap == null) "添加中心图标" else "已添加中心图标",
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                text = if (bitmap == null) "适合放 App 图标，生成时会自检可扫性" else "点击可重新选择图片",
                color = AppColors.TextSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The remove text has its own clickable nested inside the clickable row. The inner one
        // takes the tap, so removing does not also open the picker.
        if (bitmap != null) {
            Text(
                text = "移除",
                modifier = Modifier.clickable(onClick = onRemove),
                color = AppColors.Danger,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

/**
 * Three fixed style segments built the same way as the tab row. If selected is none of the three
 * listed styles, no segment is highlighted.
 */
@Composable
fun QrStyleSelector(selected: QrCodeStyle, onSelect: (QrCodeStyle) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AppColors.Muted)
            .padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        listOf(QrCodeStyle.Standard to "标准", QrCodeStyle.Rounded to "圆角", QrCodeStyle.Dots to "圆点").forEach { (style, title) ->
            val isSelected = selected == style
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(13.dp))
                    .background(
                        if (isSelected) AppColors.Elevated else AppColors.Muted,
                    )
                    .clickable { onSelect(style) }
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = title,
                    color = if (isSelected) AppColors.TextPrimary else AppColors.TextSecondary,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * Picks one action set per content type. Link, Wi-Fi, contact and location open the raw text
 * through onOpen; text only copies it.
 */
@Composable
fun PrimaryResultActions(
    type: QrContentType,
    text: String,
    onOpen: (String, QrContentType) -> Unit,
    onCopy: (String, String) -> Unit,
) {
    when (type) {
        QrContentType.Link -> {
            PrimaryButton("打开链接", { onOpen(text, type) }, Modifier.fillMaxWidth())
        }

        QrContentType.Wifi -> {
            // parseWifi may return null. In that case the copy-password button does nothing and
            // the summary is hidden, while opening Wi-Fi still passes the raw text.
            val wifi = parseWifi(text)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                PrimaryButton("打开 Wi-Fi", { onOpen(text, type) }, Modifier.weight(1f))
                SecondaryButton("复制密码", { wifi?.let { onCopy("Wi-Fi", it.password) } }, Modifier.weight(1f))
            }
            if (wifi != null) {
                WifiSummary(wifi)
            }
        }

        QrContentType.Contact -> {
            PrimaryButton("保存联系人", { onOpen(text, type) }, Modifier.fillMaxWidth())
        }

        QrContentType.Location -> {
            PrimaryButton("地图查看", { onOpen(text, type) }, Modifier.fillMaxWidth())
        }

        QrContentType.Text -> {
            PrimaryButton("复制文本", { onCopy("文本", text) }, Modifier.fillMaxWidth())
        }
    }
}

/**
 * With an empty list, both the clear action and its callback are null, so the header shows no
 * clear action. Every item is composed in a plain forEach inside the outer scrolling Column, so
 * all rows are built at once.
 */
@Composable
fun HistoryPanel(
    items: List<QrHistoryItem>,
    onItemClick: (QrHistoryItem) -> Unit,
    onItemAction: (QrHistoryItem) -> Unit,
    onClear: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        SectionHeader(
            title = "最近记录",
            action = if (items.isNotEmpty()) "清空" else null,
            onAction = if (items.isNotEmpty()) onClear else null,
        )
        Text("保存最近 50 条生成与识别内容，点击可查看结果与可用操作。", color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
        AppPanel {
            if (items.isEmpty()) {
                EmptyState()
            } else {
                // Each row's delete button calls onItemAction, which the screen wires to
                // deleteHistory.
                items.forEach { item -> HistoryRow(item, onItemClick, onItemAction) }
            }
        }
    }
}

@Composable
fun HistoryRow(item: QrHistoryItem, onClick: (QrHistoryItem) -> Unit, onDelete: (QrHistoryItem) -> Unit) {
    // The record kind comes from comparing source with the exact generate label. Any other value,
    // including an unexpected one, is shown as a scan record.
    val kindGenerate = item.source == "生成"
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .clickable { onClick(item) }
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The icon and label come from item.type, the content type. item.source only selects the
        // record kind pill.
        IconBubble(typeIcon(item.type), typeContentColor(item.type), typeContainerColor(item.type))

        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Text(item.text, color = AppColors.TextPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Pill(
                    text = if (kindGenerate) "生成记录" else "识别记录",
                    containerColor = if (kindGenerate) AppColors.HighlightContainer else AppColors.AccentContainer,
                    contentColor = if (kindGenerate) AppColors.Highlight else AppColors.Accent,
                )
                Text(
                    typeLabel(item.type),
                    modifier = Modifier.weight(1f),
                    color = AppColors.TextSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall,
                )
                // A new formatter is built on each recomposition and uses the device's default
                // time zone. For example, timestamp 0 in a UTC+8 zone gives "1970-01-01 08:00".
                Text(
                    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(item.timestamp)),
                    color = AppColors.TextSecondary,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // The delete button handles its own tap, so deleting does not also trigger the row's
        // onClick.
        IconButton(onClick = { onDelete(item) }) { Icon(Icons.Default.Delete, null, tint = AppColors.TextSecondary) }
    }
}

/**
 * Placeholder shown inside the history panel when the list is empty.
 */
@Composable
fun EmptyState() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 22.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Icon(Icons.Default.History, null, tint = AppColors.TextTertiary)
        Text("还没有记录", color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
        Text("生成或识别二维码后会保留最近 50 条。", color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * 42 dp rounded box holding a 22 dp icon. It is shared by the hero card, result cards and history
 * rows.
 */
@Composable
fun IconBubble(vector: ImageVector, tint: Color, bg: Color) {
    Box(
        modifier = Modifier
            .size(42.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(bg),
        contentAlignment = Alignment.Center,
    ) {
        Icon(vector, null, modifier = Modifier.size(22.dp), tint = tint)
    }
}

/**
 * The caller's modifier comes first so its weight applies in the Row. Clip comes before clickable
 * to keep the ripple inside the 15 dp corners, and Surface's shape matches.
 */
@Composable
fun ActionButton(text: String, vector: ImageVector, modifier: Modifier, onClick: () -> Unit) {
    Surface(
        modifier = modifier
            .height(44.dp)
            .clip(RoundedCornerShape(15.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(15.dp),
        color = AppColors.Muted,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(vector, null, modifier = Modifier.size(18.dp), tint = AppColors.TextPrimary)
            Text(text, color = AppColors.TextPrimary, style = MaterialTheme.typography.labelLarge)
        }
    }
}

/**
 * Shared by the camera and storage rationales. Only onConfirm leads to a system permission
 * request; the confirm and dismiss labels are fixed.
 */
@Composable
fun PermissionRationaleDialog(
    title: String,
    text: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AppAlertDialog(
        title = title,
        message = text,
        confirmText = "继续授权",
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        icon = Icons.Default.Security,
        iconTint = AppColors.Accent,
        iconContainerColor = AppColors.AccentContainer,
        dismissText = "暂不允许",
    )
}

/**
 * Custom top bar. statusBarsPadding keeps the back button and title below the status bar.
 */
@Composable
fun QrTopBar(title: String, onBack: () -> Unit) {
    Surface(color = AppColors.Background) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 4.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.Default.ArrowBack, null, tint = AppColors.TextPrimary)
            }
            Text(title, color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleLarge)
        }
    }
}

// ── Helpers ─────────────────────

fun typeIcon(type: QrContentType): ImageVector = when (type) {
    // The four helpers are exhaustive when expressions over QrContentType, so adding an entry
    // stops compilation until each of them maps it.
    QrContentType.Link -> Icons.Default.Link
    QrContentType.Wifi -> Icons.Default.Wifi
    QrContentType.Contact -> Icons.Default.PersonAdd
    QrContentType.Location -> Icons.Default.Map
    QrContentType.Text -> Icons.Default.TextFields
}

/**
 * These labels appear in the result card's heading and in each history row's type text.
 */
fun typeLabel(type: QrContentType): String = when (type) {
    QrContentType.Link -> "链接"
    QrContentType.Wifi -> "Wi-Fi"
    QrContentType.Contact -> "联系人"
    QrContentType.Location -> "位置"
    QrContentType.Text -> "文本"
}

/**
 * Link and Location share the accent colours here and in typeContentColor, so only their icons
 * tell them apart.
 */
fun typeContainerColor(type: QrContentType): Color = when (type) {
    QrContentType.Link -> AppColors.AccentContainer
    QrContentType.Wifi -> AppColors.InfoContainer
    QrContentType.Contact -> AppColors.HighlightContainer
    QrContentType.Location -> AppColors.AccentContainer
    QrContentType.Text -> AppColors.Muted
}

fun typeContentColor(type: QrContentType): Color = when (type) {
    QrContentType.Link -> AppColors.Accent
    QrContentType.Wifi -> AppColors.Info
    QrContentType.Contact -> AppColors.Highlight
    QrContentType.Location -> AppColors.Accent
    QrContentType.Text -> AppColors.TextPrimary
}
