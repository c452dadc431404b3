/*
 * Builds the Compose screens for a privacy watermark flow: taking or importing a photo, previewing
 * it with a tiled text watermark, saving or sharing the result, and browsing, saving again or
 * deleting stored watermark records. Each screen composable collects its view model's uiState,
 * turns fields such as message, shareUri and pendingCameraIntent into side effects through
 * LaunchedEffect, and hands plain state plus callbacks to a stateless Content composable.
 * IosScaffold, IosCard and SecondaryAction give all four screens the same top bar, card and button
 * styling. Two plain helpers, decodePreviewBitmap and formatFileSize, downsample stored images for
 * display and turn byte counts into labels.
 */
package app.valvono.screen

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.provider.MediaStore
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import app.picker.PickImageContract
import session.CaptureResult as ImageSession
import session.WatermarkRecord as ScanArchiveRecord
import app.theme.AppColors
import app.theme.showActionDialog
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveDetailViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanHomeViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel
import java.io.File
import java.util.Locale

/**
 * Entry screen of the flow. Both capture paths end in the view model, which receives the
 * navigation callback so it can open the result screen once an image is ready.
 */
@Composable
fun DocumentScanHomeScreen(
    onBack: () -> Unit,
    onOpenResult: (String) -> Unit,
    onOpenArchive: () -> Unit,
    onOpenArchiveDetail: (String) -> Unit,
    model: DocumentScanHomeViewModel = hiltViewModel()
) {
    // Recomposes whenever the view model emits a new HomeUiState.
    val state by model.uiState.collectAsState()
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    // Held only in composition, so the explanation dialog is closed again after a configuration
    // change.
    var showPermissionExplanation by remember { mutableStateOf(false) }
    // The picker result goes straight to the view model along with onOpenResult; no image handling
    // happens in the UI.
    val importLauncher = rememberLauncherForActivityResult(
        contract = PickImageContract(1, false),
        onResult = { result -> model.onImportResult(result, onOpenResult) }
    )
    // A generic StartActivityForResult is used because the capture intent is built by the view
    // model, not by a camera contract here.
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result -> model.onCameraResult(result, onOpenResult) }
    )
    // The grant or denial is passed unchanged to the same handler the granted path below calls
    // directly.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = model::onCameraPermissionResult
    )

    // showSnackbar suspends until the snackbar is dismissed or times out, so consumeMessage runs
    // only afterwards. Setting the same non-null string again leaves the key unchanged and shows
    // nothing new.
    LaunchedEffect(state.message) {
        state.message?.let { message ->
            snackbarHostState.showSnackbar(message)
            model.consumeMessage()
        }
    }
    // Keyed on the intent, so the camera opens once per new capture intent (which carries the
    // output URI and its grant flags) and not on every recomposition.
    LaunchedEffect(state.pendingCameraIntent) {
        state.pendingCameraIntent?.let { captureIntent ->
            cameraLauncher.launch(captureIntent)
            // Called right after launching, so the view model learns that the current intent has
            // been handed to the camera.
            model.onCameraLaunched()
        }
    }

    DocumentScanHomeContent(
        uiState = state,
        snackbarHostState = snackbarHostState,
        onBack = onBack,
        onOpenArchive = onOpenArchive,
        onOpenRecord = onOpenArchiveDetail,
        onScanClick = {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // With CAMERA already granted, the explanation dialog and the system prompt are
                // skipped and the same path as a fresh grant is taken.
                model.onCameraPermissionResult(true)
            } else {
                // Without the permission the system prompt is not shown yet; it is launched only
                // after the user confirms the explanation dialog.
                showPermissionExplanation = true
            }
        },
        onImportClick = {
            importLauncher.launch(Unit)
        }
    )

    // 相机权限解释弹窗：仅在用户点击拍照且尚未授权时展示。
    if (showPermissionExplanation) {
        // Both buttons clear the flag. Confirm clears it before launching the system prompt, so
        // the explanation dialog does not stay up underneath it.
        showActionDialog(
            title = "允许使用相机？",
            message = "仅在你点击拍照时用于拍摄证件图片，照片只在本机添加水印，不会自动上传。拒绝后仍可从相册选择。",
            confirmText = "继续",
            onConfirm = {
                showPermissionExplanation = false
                permissionLauncher.launch(Manifest.permission.CAMERA)
            },
            onDismiss = { showPermissionExplanation = false },
            icon = Icons.Default.CameraAlt,
            iconBackground = AppColors.PrimarySoft,
            iconTint = AppColors.Primary,
            dismissText = "暂不允许"
        )
    }
}

/**
 * Detail view of one saved record, with save to album, save as and delete actions.
 */
@Composable
fun DocumentScanArchiveDetailScreen(
    onBack: () -> Unit,
    model: DocumentScanArchiveDetailViewModel = hiltViewModel()
) {
    val state by model.uiState.collectAsState()
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    // Local UI flag; deletion itself happens only when the dialog's confirm button is pressed.
    var showDeleteDialog by remember { mutableStateOf(false) }
    // CreateDocument returns null when the user cancels the file picker, in which case nothing is
    // written.
    val saveArchiveImageLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.CreateDocument("image/jpeg"),
        onResult = { uri -> uri?.let { model.saveArchiveTo(it) } }
    )
    // Same message handling as the home screen: the message is consumed only after the snackbar
    // finishes.
    LaunchedEffect(state.message) {
        state.message?.let { message ->
            snackbarHostState.showSnackbar(message)
            model.consumeMessage()
        }
    }
    // Runs once per distinct shareUri value. FLAG_GRANT_READ_URI_PERMISSION lets the receiving app
    // read the content URI that EXTRA_STREAM points to.
    LaunchedEffect(state.shareUri) {
        state.shareUri?.let { shareUri ->
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/jpeg"
                putExtra(Intent.EXTRA_STREAM, shareUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(Intent.createChooser(shareIntent, "保存或分享这张带水印图片"))
        }
    }

    if (showDeleteDialog) {
        // Confirming starts the delete with onBack as its completion callback, then closes the
        // dialog straight away without waiting for that callback.
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            confirmButton = {
                TextButton(onClick = { model.delete { onBack() }; showDeleteDialog = false }) {
                    Text("删除", color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = { TextButton(onClick = { showDeleteDialog = false }) { Text("取消") } },
            title = { Text("删除这条记录？", fontWeight = FontWeight.Bold) },
            text = { Text("会删除历史信息和保存在应用内部的一张预览图，不会删除系统相册里的照片。") }
        )
    }

    // onSaveAs proposes the record title as the file name and falls back to watermark.jpg while
    // the record is still null.
    IosScaffold("历史详情", onBack, snackbarHostState) { padding ->
        DocumentScanArchiveDetailContent(
            uiState = state,
            modifier = Modifier.padding(padding),
            onSaveToAlbum = { model.saveToAlbum() },
            onSaveAs = { saveArchiveImageLauncher.launch(state.record?.title ?: "watermark.jpg") },
            onDelete = { showDeleteDialog = true }
        )
    }
}

/**
 * Full history list; each row sends its record id to onOpenRecord.
 */
@Composable
fun DocumentScanArchiveScreen(
    onBack: () -> Unit,
    onOpenRecord: (String) -> Unit,
    model: DocumentScanArchiveViewModel = hiltViewModel()
) {
    // Every record is composed inside a scrolling Column rather than a lazy list, so all rows are
    // built at once.
    val records by model.records.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    IosScaffold("水印历史", onBack, snackbarHostState) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            IosCard {
                // The empty state shares its text with RecentScansCard on the home screen.
                if (records.isEmpty()) {
                    EmptyState(title = "还没有水印记录", subtitle = "从隐私水印开始，预览和历史列表会在这里保留。")
                } else {
                    records.forEach { record ->
                        ArchiveRow(record) { onOpenRecord(record.id) }
                    }
                }
            }
        }
    }
}

/**
 * Preview and editing screen for the current capture, with save actions in a bottom bar.
 */
@Composable
fun DocumentScanResultScreen(
    onBack: () -> Unit,
    model: DocumentScanResultViewModel = hiltViewModel()
) {
    val state by model.uiState.collectAsState()
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    // Guards leaving the screen while a session is loaded.
    var showDiscardDialog by remember { mutableStateOf(false) }
    // Saves to a user-chosen document; a null URI from a cancelled picker is ignored.
    val saveImageLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.CreateDocument("image/jpeg"),
        onResult = { uri -> uri?.let { model.saveImageTo(it) } }
    )

    // Catches the system back gesture. With a loaded session it asks first; with no session it
    // leaves directly. The top bar back button passes the same check to IosScaffold.
    BackHandler {
        if (state.session != null) showDiscardDialog = true else onBack()
    }
    LaunchedEffect(state.message) {
        state.message?.let { message ->
            snackbarHostState.showSnackbar(message)
            model.consumeMessage()
        }
    }
    // Starts the share chooser once per distinct shareUri value and grants read access to the
    // shared content URI.
    LaunchedEffect(state.shareUri) {
        state.shareUri?.let { shareUri ->
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/jpeg"
                putExtra(Intent.EXTRA_STREAM, shareUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(Intent.createChooser(shareIntent, "保存或分享这张带水印图片"))
        }
    }

    if (showDiscardDialog) {
        // Confirming closes the dialog, calls discardResult on the view model and then navigates
        // back, in that order.
        AlertDialog(
            onDismissRequest = { showDiscardDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showDiscardDialog = false
                    model.discardResult()
                    onBack()
                }) {
                    Text("退出", color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = {
                TextButton(onClick = { showDiscardDialog = false }) { Text("取消") }
            },
            title = { Text("未保存的水印图片会丢失和修改") },
            text = { Text("如需保留结果，可默认保存在手机相册。") }
        )
    }

    IosScaffold(
        "水印预览",
        { if (state.session != null) showDiscardDialog = true else onBack() },
        snackbarHostState,
        bottomBar = {
            WatermarkResultBottomBar(
                isSaving = state.isSaving,
                hasImage = state.session != null,
                onSaveAs = { saveImageLauncher.launch("watermarked.jpg") },
                onSaveToAlbum = { model.saveToAlbum() }
            )
        }
    ) { padding ->
        DocumentScanResultContent(
            uiState = state,
            modifier = Modifier.padding(padding),
            onWatermarkEnabledChange = { model.setWatermarkEnabled(it) },
            onWatermarkTextChange = { model.setWatermarkText(it) }
        )
    }
}

/**
 * Stateless home layout: the hero card with both capture actions above the recent records card.
 */
@Composable
fun DocumentScanHomeContent(
    uiState: HomeUiState,
    snackbarHostState: SnackbarHostState,
    onBack: () -> Unit,
    onOpenArchive: () -> Unit,
    onOpenRecord: (String) -> Unit,
    onScanClick: () -> Unit,
    onImportClick: () -> Unit
) {
    IosScaffold("隐私水印", onBack, snackbarHostState) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            PrivacyHeroCard(onScan = onScanClick, onImport = onImportClick)
            RecentScansCard(uiState.recentScans, onOpenArchive, onOpenRecord)
        }
    }
}

/**
 * Shows one of three states: a spinner while loading, an empty state when loading finished without
 * a record, or the preview and action cards.
 */
@Composable
fun DocumentScanArchiveDetailContent(
    uiState: ArchiveDetailUiState,
    modifier: Modifier,
    onSaveToAlbum: () -> Unit,
    onSaveAs: () -> Unit,
    onDelete: () -> Unit
) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // The loading flag is checked first, so a null record during loading shows the spinner,
        // not the empty state.
        if (uiState.isLoading) {
            Box(
                modifier = Modifier.fillMaxWidth().height(240.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = AppColors.Primary)
            }
        } else {
            val record = uiState.record
            if (record == null) {
                EmptyState("历史记录已失效", "图片副本可能已被清理，请返回后重新选择。")
            } else {
                SavedPreviewCard(record)
                SavedActionCard(uiState.isSaving, onSaveToAlbum, onSaveAs, onDelete)
            }
        }
    }
}

/**
 * Same three states as the detail content, keyed on session rather than record.
 */
@Composable
fun DocumentScanResultContent(
    uiState: DocumentScanResultUiState,
    modifier: Modifier,
    onWatermarkEnabledChange: (Boolean) -> Unit,
    onWatermarkTextChange: (String) -> Unit
) {
    val image = uiState.session
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        if (uiState.isLoading) {
            Box(
                modifier = Modifier.fillMaxWidth().height(240.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = AppColors.Primary)
            }
        } else if (image == null) {
            EmptyState("图片会话已失效", "请返回后重新选择图片。")
        } else {
            val watermarkText = uiState.watermarkText
            // The preview and the editor read the same watermarkText and watermarkEnabled values,
            // so toggling or typing updates the overlay on the next recomposition.
            PreviewCard(image, watermarkText, uiState.watermarkEnabled)
            WatermarkCard(uiState.watermarkEnabled, watermarkText, onWatermarkEnabledChange, onWatermarkTextChange)
        }
    }
}

/**
 * Hero card: a badge, a title and two equal-width actions for camera capture and gallery import.
 */
@Composable
fun PrivacyHeroCard(onScan: () -> Unit, onImport: () -> Unit) {
    IosCard {
        IconBadge(Icons.Default.Security, AppColors.PrimarySoft, AppColors.Primary)
        Text("隐私水印", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // weight(1f) on both actions splits the row width evenly between them.
            SecondaryAction("拍照", Icons.Default.CameraAlt, onScan, Modifier.weight(1f))
            SecondaryAction("从相册选择", Icons.Default.PhotoLibrary, onImport, Modifier.weight(1f))
        }
    }
}

@Composable
fun RecentScansCard(list: List<ScanArchiveRecord>, onViewAll: () -> Unit, onOpenRecord: (String) -> Unit) {
    IosCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "水印历史",
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
            // Opens the full history screen.
            TextButton(onClick = onViewAll) { Text("全部", color = AppColors.Primary) }
        }
        if (list.isEmpty()) {
            EmptyState(title = "还没有水印记录", subtitle = "从隐私水印开始，预览和历史列表会在这里保留。")
        } else {
            list.forEach { record ->
                ArchiveRow(record) { onOpenRecord(record.id) }
            }
        }
    }
}

@Composable
fun PreviewCard(image: ImageSession, watermarkText: String, showWatermark: Boolean) {
    IosCard {
        // Decoding is keyed on the session object, so it runs again only when a different
        // ImageSession arrives, not on every text edit. first() throws if pages is empty, so a
        // session needs at least one page.
        val bitmap = remember(image) { decodePreviewBitmap(image.pages.first()) }
        // The overlay shares this Box with the image, and the clip to rounded corners also cuts
        // off watermark text drawn past the image edges.
        Box(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))) {
            // A null bitmap, from an unreadable or missing file, leaves the image out but the card
            // still renders.
            bitmap?.let {
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
            }
            if (showWatermark) {
                WatermarkOverlay(watermarkText)
            }
        }
    }
}

@Composable
fun WatermarkCard(
    showWatermark: Boolean,
    text: String,
    onShowWatermarkChange: (Boolean) -> Unit,
    onTextChange: (String) -> Unit
) {
    IosCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("添加水印", modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
            Switch(checked = showWatermark, onCheckedChange = onShowWatermarkChange)
        }
        OutlinedTextField(
            value = text,
            onValueChange = onTextChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = showWatermark,
            singleLine = true
        )
    }
}

@Composable
fun SavedPreviewCard(record: ScanArchiveRecord) {
    IosCard {
        // Decoded once per record object; the stored file is shown without an overlay.
        val bitmap = remember(record) { decodePreviewBitmap(record.file) }
        bitmap?.let {
            Image(
                bitmap = it.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.FillWidth
            )
        }
        Text(record.title, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

@Composable
fun SavedActionCard(isSaving: Boolean, onSaveToAlbum: () -> Unit, onSaveAs: () -> Unit, onDelete: () -> Unit) {
    IosCard {
        SecondaryAction("保存到相册", Icons.Default.Download, onSaveToAlbum, Modifier.fillMaxWidth(), enabled = !isSaving)
        SecondaryAction("另存为", Icons.Default.Save, onSaveAs, Modifier.fillMaxWidth(), enabled = !isSaving)
        SecondaryAction("删除", Icons.Default.Delete, onDelete, Modifier.fillMaxWidth(), enabled = !isSaving)
    }
}

@Composable
fun WatermarkResultBottomBar(
    isSaving: Boolean,
    hasImage: Boolean,
    onSaveAs: () -> Unit,
    onSaveToAlbum: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.White,
        shadowElevation = 10.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            SecondaryAction("另存为", Icons.Default.Save, onSaveAs, Modifier.weight(1f), enabled = !isSaving && hasImage)
            SecondaryAction("保存到相册", Icons.Default.Download, onSaveToAlbum, Modifier.weight(1f), enabled = !isSaving && hasImage)
        }
    }
}

/**
 * Shared screen frame: a back arrow and title in the top bar, an optional bottom bar and a
 * snackbar host.
 */
@Composable
fun IosScaffold(
    title: String,
    onBack: () -> Unit,
    snackbarHostState: SnackbarHostState,
    bottomBar: (@Composable () -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit
) {
    Surface(modifier = Modifier.fillMaxSize(), color = AppColors.Background) {
        Scaffold(
            containerColor = AppColors.Background,
            topBar = {
                Row(
                    modifier = Modifier.fillMaxWidth().statusBarsPadding().height(52.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null, tint = AppColors.Primary)
                    }
                    Text(title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                }
            },
            bottomBar = { bottomBar?.invoke() },
            snackbarHost = { SnackbarHost(snackbarHostState) },
            content = content
        )
    }
}

@Composable
fun IosCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.Card),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, AppColors.CardBorder)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content
        )
    }
}

@Composable
fun SecondaryAction(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true
) {
    Surface(
        modifier = modifier.height(50.dp).clip(RoundedCornerShape(14.dp)).clickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        color = AppColors.SecondarySurface,
        border = BorderStroke(1.dp, AppColors.Outline)
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = AppColors.Primary)
            Spacer(Modifier.width(8.dp))
            Text(
                text,
                color = AppColors.Primary,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
fun WatermarkOverlay(text: String) {
    Canvas(modifier = Modifier.fillMaxSize()) {
        // Alpha 80 of 255 keeps the text faint, and the size is converted from dp so it scales
        // with screen density.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.argb(80, 255, 255, 255)
            textSize = 16.dp.toPx()
        }
        // Spacing between neighbouring text origins in both directions, also in
        // density-independent units.
        val step = 120.dp.toPx()
        // 倾斜平铺水印文字，覆盖整个画布
        rotate(-30f) {
            drawIntoCanvas { canvas ->
                var y = -size.height
                while (y < size.height * 2) {
                    var x = -size.width
                    while (x < size.width * 2) {
                        // drawText takes the baseline position, so each string sits above its y
                        // value.
                        canvas.nativeCanvas.drawText(text, x, y, paint)
                        x += step
                    }
                    y += step
                }
            }
        }
    }
}

@Composable
fun EmptyState(title: String, subtitle: String) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Icon(Icons.Default.Security, contentDescription = null, modifier = Modifier.size(42.dp), tint = AppColors.Primary)
        Text(title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        Text(subtitle, color = AppColors.SecondaryText, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun IconBadge(icon: ImageVector, background: Color, tint: Color) {
    Box(
        modifier = Modifier.size(46.dp).clip(RoundedCornerShape(15.dp)).background(background),
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = tint)
    }
}

@Composable
fun ArchiveRow(record: ScanArchiveRecord, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconBadge(Icons.Default.Description, AppColors.PrimarySoft, AppColors.Primary)
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                record.title,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium
            )
            val sizeText = formatFileSize(record.fileSize)
            Text(
                record.pageCount.toString() + " 页 · " + sizeText,
                color = AppColors.SecondaryText,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

// 按最长边不超过 1200 像素计算采样率，以 RGB_565 解码预览图
fun decodePreviewBitmap(file: File): Bitmap? {
    val bounds = BitmapFactory.Options()
    var sampleSize = 1
    bounds.inJustDecodeBounds = true
    BitmapFactory.decodeFile(file.absolutePath, bounds)
    var longestSide = bounds.outWidth
    if (longestSide > 0) {
        val height = bounds.outHeight
        if (height > 0) {
            if (longestSide < height) {
                longestSide = height
            }
            // Integer division doubles sampleSize until the longest side fits. For 4000 by 3000:
            // 4000 is too big, 2000 is too big, 1000 fits, so inSampleSize is 4 and the bitmap
            // comes out about 1000 by 750.
            while (longestSide / sampleSize > 1200) {
                sampleSize *= 2
            }
            val options = BitmapFactory.Options()
            options.inSampleSize = sampleSize
            // RGB_565 uses two bytes per pixel and drops alpha, about half the memory of
            // ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565
            // Can still return null if the full decode fails after the bounds pass succeeded.
            return BitmapFactory.decodeFile(file.absolutePath, options)
        }
    }
    return null
}

/**
 * Produces a one-decimal label in KB below 1024 KB and in MB above that; no GB unit exists, so
 * larger sizes stay in MB.
 */
fun formatFileSize(bytes: Long): String {
    // Zero and negative sizes both come out as 0 B; positive sizes never use the B unit, so 500
    // bytes becomes 0.5 KB.
    if (bytes <= 0L) {
        return "0 B"
    }
    // Float math, so 1536 bytes gives 1.5 KB and 5242880 bytes gives 5120 KB, which then formats
    // as 5.0 MB.
    val kilobytes = bytes / 1024.0f
    // The test uses the unrounded value, so 1048575 bytes (about 1023.999 KB) passes and formats
    // as 1024.0 KB.
    if (kilobytes < 1024.0f) {
        // Locale.CHINA fixes the decimal separator as a dot, whatever the device locale.
        return String.format(Locale.CHINA, "%.1f KB", kilobytes)
    }
    return String.format(Locale.CHINA, "%.1f MB", kilobytes / 1024.0f)
}
