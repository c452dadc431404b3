/*
 * Builds the PDF tools screen: a home page with two entry cards, an image-to-PDF editor with a
 * reorderable thumbnail strip, a page picker for cutting pages out of one PDF, and a result card
 * for the newest output. PdfToolsScreen collects state from PdfToolsViewModel and picks the
 * section to draw from state.scenario. User actions and the Uris returned by activity-result
 * launchers are passed to view model methods, which update that state. Dialog flags, the picker
 * guard and the pending save target live only in remembered local state. Thumbnails, previews and
 * page tiles are produced off the main thread through produceState on Dispatchers.IO, calling
 * renderPdfPage and loadScaledBitmap at the bottom.
 */
package app.pdftools.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.RotateRight
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.zIndex
import androidx.exifinterface.media.ExifInterface
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalvovio.feature.pdftools.PdfToolsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.picker.ImagePickerContract as PickImagesContract
import app.theme.AppColors
import app.theme.primaryButton as PrimaryButton
import app.theme.card as SectionCard
import java.io.File
import java.util.Locale
import kotlin.math.roundToInt
import android.graphics.Color as AndroidColor

/**
 * Root composable: owns the launchers and local dialog flags, hands the rest to the view model,
 * and shows the home page, the editor or the organizer depending on state.scenario. initialUri and
 * initialMode are one-shot inputs; each is paired with a consumed callback that runs once the
 * value has been passed on.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PdfToolsScreen(

    onBack: () -> Unit,

    initialUri: Uri?,

    onInitialUriConsumed: () -> Unit,

    initialMode: String?,

    onInitialModeConsumed: () -> Unit,

    viewModel: PdfToolsViewModel = hiltViewModel()

) {

    // Every new state value recomposes the whole screen; scenario, outputs, selections and the
    // processing flag are all read from here.
    val state by viewModel.state.collectAsState()

    // Read here but used only by the quick-transfer picker dialog, so the list is ready whenever
    // that dialog opens.
    val quickTransferSourceUris by viewModel.quickTransferSourceUris.collectAsState()

    val context = LocalContext.current

    // Guards against launching the image picker twice, for example on a fast double tap, while one
    // picker is already on screen; it is cleared in the result callback whether or not any Uris
    // came back.
    var imagePickerOpen by remember { mutableStateOf(false) }

    // The CreateDocument callback only receives the chosen Uri, so the output file to copy is kept
    // here between launch and result.
    var pendingSaveFile by remember { mutableStateOf<File?>(null) }

    // True while the dialog for choosing a PDF source (files or quick transfer) is shown.
    var showPdfSourceChooser by remember { mutableStateOf(false) }

    // True while the list of quick-transfer PDFs is shown; it is set only after the source chooser
    // has been closed.
    var showQuickTransferPdfPicker by remember { mutableStateOf(false) }

    // One scroll state for the whole page column, reset to the top whenever the scenario changes.
    val scrollState = rememberScrollState()



    // Image picker launcher; whatever Uri list it returns is given to addImages unchanged, after
    // the open-guard is cleared.
    val pickImages = rememberLauncherForActivityResult(

        PickImagesContract(30, false),

    ) { uris ->

        imagePickerOpen = false

        // Adding images is left to the view model, which also decides which scenario the screen
        // switches to.
        viewModel.addImages(uris)

    }



    // Opens the system document picker; a null Uri means the user cancelled and nothing is loaded.
    val pickOutgoingPdf = rememberLauncherForActivityResult(

        ActivityResultContracts.OpenDocument(),

    ) { uri -> if (uri != null) viewModel.loadOutgoingPdf(uri) }



    // Asks the user for a save location, suggesting the output's own file name; the copy itself is
    // done by saveResultTo.
    val createPdf = rememberLauncherForActivityResult(

        ActivityResultContracts.CreateDocument("application/pdf"),

    ) { uri ->

        val file = pendingSaveFile

        // Cleared before the check so that a cancelled dialog also drops the stale file, and a
        // later save cannot reuse it.
        pendingSaveFile = null

        // Both values are needed: the Uri is the destination and the file is the source being
        // copied.
        if (uri != null && file != null) viewModel.saveResultTo(file, uri)

    }



    // System back first leaves an open editor and returns to the home page; it leaves the screen
    // only when no scenario is active. The top bar's back icon applies the same rule, so the two
    // must stay in step.
    BackHandler {

        if (state.scenario != null) viewModel.closeEditor() else onBack()

    }



    // 切换 tab 时重置滚动位置

    LaunchedEffect(state.scenario) { scrollState.scrollTo(0) }



    // Runs again whenever either launch argument changes. The mode is opened before the Uri is
    // loaded, and each consumed callback runs right after its value has been handed to the view
    // model.
    LaunchedEffect(initialUri, initialMode) {

        // A null mode means the caller asked for no particular scenario, and the view model is not
        // touched.
        if (initialMode != null) {

            viewModel.openScenario(initialMode)

            onInitialModeConsumed()

        }

        // Loads a PDF passed in from outside through the same path as a file chosen in the
        // pickers.
        if (initialUri != null) {

            viewModel.loadOutgoingPdf(initialUri)

            onInitialUriConsumed()

        }

    }



    // The top bar title follows state.scenario; the body is one vertically scrolling column
    // holding the scenario content followed by the result card.
    Scaffold(

        topBar = {

            Column {

                TopAppBar(

                    title = {

                        Text(

                            text = when (state.scenario) {

                                // The title covers every scenario value plus null (the home page),
                                // so a new scenario must also be added here.
                                PdfScenario.IMAGE_TO_PDF -> "图片合并 PDF"

                                PdfScenario.DELETE_PAGES -> "删除 PDF 页面"

                                null -> "PDF 工具"

                            },

                            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),

                        )

                    },

                    navigationIcon = {

                        IconButton(

                            onClick = { if (state.scenario != null) viewModel.closeEditor() else onBack() },

                        ) {

                            // Back arrow that repeats the BackHandler rule for the editor and the
                            // home page.
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")

                        }

                    },

                    colors = TopAppBarDefaults.topAppBarColors(

                        containerColor = AppColors.Background,

                        titleContentColor = AppColors.TextPrimary,

                        navigationIconContentColor = AppColors.TextPrimary,

                    ),

                )

                // A one-pixel divider under the bar separates it from the scrolling content.
                HorizontalDivider(color = AppColors.Border, thickness = 1.dp)

            }

        },

        containerColor = AppColors.Background,

    ) { padding ->

        Column(

            modifier = Modifier

                .padding(padding)

                .fillMaxSize()

                .verticalScroll(scrollState)

                .padding(horizontal = 16.dp, vertical = 14.dp),

            verticalArrangement = Arrangement.spacedBy(14.dp),

        ) {

            // Shared by the home card and the editor's add button, so both go through the same
            // open-guard before launching.
            val launchImagePicker = {

                if (!imagePickerOpen) {

                    // The flag is set before launch so a second tap during the same frame sees it
                    // and does nothing.
                    imagePickerOpen = true

                    // The launcher takes Unit as its input; the picker's limits come from the
                    // contract built above.
                    pickImages.launch(Unit)

                }

            }

            // A null scenario shows the home page; the two editors get the full state and the view
            // model.
            when (state.scenario) {

                // Image merge opens the picker directly, while page deletion first asks where the
                // PDF comes from.
                null -> PdfToolsHome(

                    onOpenImageMerge = launchImagePicker,

                    onOpenDeletePages = { showPdfSourceChooser = true },

                )

                // The image editor receives launchImagePicker so that adding more images reuses
                // the same guarded launcher.
                PdfScenario.IMAGE_TO_PDF -> PdfToolsImageEditor(

                    state = state,

                    viewModel = viewModel,

                    onPickImages = launchImagePicker,

                )

                // The organizer draws nothing until the view model has filled state.organizer.
                PdfScenario.DELETE_PAGES -> PdfToolsOrganizer(

                    state = state,

                    viewModel = viewModel,

                )

            }



            // 结果卡片——始终在 tab 内容下方

            PdfToolsResult(

                state = state,

                onOpenFile = { file -> viewModel.openResultFile(context, file) },

                onShareFile = { file -> viewModel.shareResultFile(context, file) },

                onSaveAsTapped = { file ->

                    pendingSaveFile = file

                    createPdf.launch(file.name)

                },

                onReset = { viewModel.reset() },

            )

        }

    }



    // Each choice closes the chooser before starting the next step, so the two dialogs are never
    // stacked.
    if (showPdfSourceChooser) {
        // Files goes to the document picker limited to the PDF MIME type; quick transfer opens the
        // second dialog.
        PdfSourceChooserDialog(
            onDismiss = { showPdfSourceChooser = false },
            onChooseAlbum = {
                showPdfSourceChooser = false
                pickOutgoingPdf.launch(arrayOf("application/pdf"))
            },
            onChooseQuickTransfer = {
                showPdfSourceChooser = false
                showQuickTransferPdfPicker = true
            },
        )
    }

    // Picking an entry closes the dialog and loads that Uri just as a file picked from storage
    // would be loaded.
    if (showQuickTransferPdfPicker) {
        // Receives the list collected at the top of PdfToolsScreen, read again on each
        // recomposition.
        QuickTransferPdfPickerDialog(
            uris = quickTransferSourceUris,
            onDismiss = { showQuickTransferPdfPicker = false },
            onPickUri = { uri ->
                showQuickTransferPdfPicker = false
                viewModel.loadOutgoingPdf(uri)
            },
        )
    }

}



// ════════════════════════════════════════════════════════════════════════════

//  首页

// ════════════════════════════════════════════════════════════════════════════



@Composable

fun PdfToolsHome(

    onOpenImageMerge: () -> Unit,

    onOpenDeletePages: () -> Unit,

) {

    // Home page: a highlighted banner for image merging, a card for page deletion, and a line
    // saying the processing stays on the device.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {

        // The whole banner is clickable and calls onOpenImageMerge, which in this screen launches
        // the image picker.
        Surface(

            onClick = onOpenImageMerge,

            shape = RoundedCornerShape(24.dp),

            color = AppColors.AccentSoft,

            border = BorderStroke(1.dp, AppColors.Accent.copy(alpha = 0.28f)),

        ) {

            // Icon on the left and two lines of text on the right, centred vertically.
            Row(

                modifier = Modifier.fillMaxWidth().padding(16.dp),

                verticalAlignment = Alignment.CenterVertically,

                horizontalArrangement = Arrangement.spacedBy(14.dp),

            ) {

                ImageToPdfBannerIcon()

                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {

                    Text(

                        "图片合并 PDF",

                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold),

                        color = AppColors.TextPrimary,

                    )

                    Text(

                        "多选图片，长按拖拽调序",

                        style = MaterialTheme.typography.bodySmall,

                        color = AppColors.TextSecondary,

                    )

                }

            }

        }

        // Section caption placed above the page-deletion card.
        Text(

            "长 PDF，只发关键页",

            modifier = Modifier.padding(start = 4.dp, top = 3.dp),

            color = AppColors.TextPrimary,

            fontWeight = FontWeight.SemiBold,

            style = MaterialTheme.typography.labelMedium,

        )

        // The clickable modifier is handed to SectionCard, so the whole card opens the PDF source
        // chooser.
        SectionCard(modifier = Modifier.clickable(onClick = onOpenDeletePages)) {

            Text(

                "删除 PDF 页面",

                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),

                color = AppColors.TextPrimary,

            )

            Text(

                "选中页码，一键生成新 PDF",

                style = MaterialTheme.typography.bodySmall,

                color = AppColors.TextSecondary,

            )

        }

        // Centred row with a shield icon and a note that files are processed only on the device.
        Row(

            modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 6.dp),

            horizontalArrangement = Arrangement.Center,

            verticalAlignment = Alignment.CenterVertically,

        ) {

            // A null content description marks the icon as decoration, since the text next to it
            // carries the meaning.
            Icon(Icons.Filled.Security, null, Modifier.size(15.dp), tint = AppColors.Success)

            Spacer(Modifier.size(6.dp))

            Text(

                "仅在本机处理 · 文件不会上传",

                color = AppColors.TextSecondary,

                style = MaterialTheme.typography.labelMedium,

            )

        }

    }

}



/**
 * Small rounded label with accent-coloured text on the panel background.
 */
@Composable

fun PdfScenarioChip(text: String) {

    Box(

        modifier = Modifier

            .background(AppColors.Panel, RoundedCornerShape(8.dp))

            .padding(horizontal = 10.dp, vertical = 4.dp),

    ) {

        Text(

            text,

            color = AppColors.Accent,

            fontWeight = FontWeight.Medium,

            style = MaterialTheme.typography.labelSmall,

        )

    }

}



/**
 * Toggle-style button: when isActive it switches to the soft accent fill, a stronger accent border
 * and bold accent text. The caller supplies the modifier, for example a row weight.
 */
@Composable

fun PdfModeButton(

    title: String,

    isActive: Boolean,

    modifier: Modifier,

    onClick: () -> Unit,

) {

    // Surface gives the ripple and click handling; only the colours change with isActive.
    Surface(

        onClick = onClick,

        modifier = modifier,

        shape = RoundedCornerShape(16.dp),

        color = if (isActive) AppColors.AccentSoft else AppColors.Card,

        border = BorderStroke(1.dp, if (isActive) AppColors.Accent.copy(alpha = 0.35f) else AppColors.Border),

    ) {

        // Vertical padding only, so the width comes from the caller's modifier.
        Box(modifier = Modifier.padding(vertical = 12.dp), contentAlignment = Alignment.Center) {

            Text(

                title,

                style = MaterialTheme.typography.labelLarge,

                fontWeight = if (isActive) FontWeight.Bold else FontWeight.Medium,

                color = if (isActive) AppColors.Accent else AppColors.TextPrimary,

            )

        }

    }

}



// ════════════════════════════════════════════════════════════════════════════

//  PDF 来源选择

// ════════════════════════════════════════════════════════════════════════════



@Composable

fun PdfSourceChooserDialog(

    onDismiss: () -> Unit,

    onChooseAlbum: () -> Unit,

    onChooseQuickTransfer: () -> Unit,

) {

    // Source chooser with no confirm button; the two option rows act as the choices, and
    // cancelling or tapping outside calls onDismiss.
    AlertDialog(

        onDismissRequest = onDismiss,

        confirmButton = {},

        dismissButton = {

            TextButton(onClick = onDismiss) { Text("取消") }

        },

        title = { Text("选择 PDF 来源") },

        text = {

            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {

                // This option is wired to the system file picker by the caller, even though its
                // parameter is named onChooseAlbum.
                PdfSourceOption("从文件选择", "打开系统文件选择器", onChooseAlbum)

                // Second option; the caller opens the quick-transfer list from here.
                PdfSourceOption("从快传选择", "使用快传收到的 PDF", onChooseQuickTransfer)

            }

        },

        shape = RoundedCornerShape(24.dp),

        containerColor = AppColors.Panel,

    )

}



/**
 * Clickable row with a bold title above a smaller subtitle; used both for the source choices and
 * for each quick-transfer file.
 */
@Composable

fun PdfSourceOption(

    title: String,

    subtitle: String,

    onClick: () -> Unit,

) {

    // Card colour with a thin border, so it stands out against the dialog's panel colour.
    Surface(

        onClick = onClick,

        shape = RoundedCornerShape(16.dp),

        color = AppColors.Card,

        border = BorderStroke(1.dp, AppColors.Border),

    ) {

        // Fills the width so the whole row is the touch target.
        Column(

            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),

            verticalArrangement = Arrangement.spacedBy(3.dp),

        ) {

            // The title is shown as passed; for quick-transfer entries it is the last path segment
            // of the Uri.
            Text(title, style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold), color = AppColors.TextPrimary)

            // The subtitle is shown in full; for quick-transfer entries it is the whole Uri
            // string.
            Text(subtitle, style = MaterialTheme.typography.labelSmall, color = AppColors.TextSecondary)

        }

    }

}



/**
 * Lists every quick-transfer Uri as one option; with an empty list only the cancel button is left.
 */
@Composable

fun QuickTransferPdfPickerDialog(

    uris: List<Uri>,

    onDismiss: () -> Unit,

    onPickUri: (Uri) -> Unit,

) {

    // Same layout as the source chooser, so both dialogs look and dismiss alike.
    AlertDialog(

        onDismissRequest = onDismiss,

        confirmButton = {},

        dismissButton = {

            TextButton(onClick = onDismiss) { Text("取消") }

        },

        title = { Text("选择快传中的 PDF") },

        text = {

            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {

                // The label falls back to the full Uri string when the Uri has no path segments;
                // tapping an entry passes that Uri to onPickUri.
                uris.forEach { uri ->

                    PdfSourceOption(uri.lastPathSegment ?: uri.toString(), uri.toString()) { onPickUri(uri) }

                }

            }

        },

        shape = RoundedCornerShape(24.dp),

        containerColor = AppColors.Panel,

    )

}



// ════════════════════════════════════════════════════════════════════════════

//  图片合并 PDF 编辑区

// ════════════════════════════════════════════════════════════════════════════



@Composable

fun PdfToolsImageEditor(

    state: PdfToolsUiState,

    viewModel: PdfToolsViewModel,

    onPickImages: () -> Unit,

) {

    // The Uri shown in the full-size preview dialog; null means no dialog.
    var previewUri by remember { mutableStateOf<Uri?>(null) }

    // Header with the image count and an add button, followed by the reorderable strip.
    SectionCard {

        // Count on the left, add button on the right.
        Row(

            modifier = Modifier.fillMaxWidth(),

            verticalAlignment = Alignment.CenterVertically,

            horizontalArrangement = Arrangement.SpaceBetween,

        ) {

            // Counts every source Uri, including ones marked unreadable or still being checked.
            Text(

                "已选 ${state.sourceUris.size} 张图片",

                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold),

                color = AppColors.TextPrimary,

            )

            // Goes through the same guarded picker launch as the home page.
            TextButton(onClick = onPickImages) {

                // Label for adding more images to the current list.
                Text("继续添加", color = AppColors.Accent, style = MaterialTheme.typography.labelLarge)

            }

        }

        // The strip gets state and view model callbacks; reorder, rotate and remove all go back to
        // the view model, and tapping a tile only sets previewUri.
        ImageOrderStrip(

            uris = state.sourceUris,

            rotations = state.rotations,

            excluded = state.excluded,

            excludedByText = state.excludedByText,

            onMove = viewModel::moveImage,

            onRotate = viewModel::rotateImage,

            onRemove = viewModel::removeImage,

            onPreview = { previewUri = it },

        )

    }

    // Images whose string is in excluded are not counted. For example, 3 images with 1 unreadable
    // gives 2, so the button is enabled only if no image is still being checked and nothing is
    // processing.
    val enabledCount = state.sourceUris.count { it.toString() !in state.excluded }

    // Disabled while any image is still being checked, while nothing usable is left, or while work
    // is running.
    PrimaryButton(

        text = "生成 PDF",

        onClick = { viewModel.createPdf() },

        modifier = Modifier.fillMaxWidth(),

        enabled = enabledCount > 0 && state.excludedByText.isEmpty() && !state.isProcessing,

    )

    // The preview is drawn with the same extra rotation as its thumbnail, looked up by the Uri
    // string, with 0 when none is stored.
    previewUri?.let { uri ->

        ImagePreviewDialog(

            uri = uri,

            rotation = state.rotations[uri.toString()] ?: 0,

            onDismiss = { previewUri = null },

        )

    }

}



// ════════════════════════════════════════════════════════════════════════════

//  图片拼图区（点选预览 / 长按拖拽调序 / 删除 / 旋转）

// ════════════════════════════════════════════════════════════════════════════



@Composable

fun ImageOrderStrip(

    uris: List<Uri>,

    rotations: Map<String, Int>,

    excluded: Set<String>,

    excludedByText: Set<String>,

    onMove: (Int, Int) -> Unit,

    onRotate: (Uri) -> Unit,

    onRemove: (Uri) -> Unit,

    onPreview: (Uri) -> Unit,

) {

    // Haptic feedback for drag start and for each change of target slot.
    val feedback = LocalHapticFeedback.current

    // Context for the content resolver used to decode thumbnails.
    val context = LocalContext.current

    // Density for turning the dp layout constants into pixels, since drag offsets and scrolling
    // work in pixels.
    val density = LocalDensity.current

    // Width of one slot: the 104 dp tile plus the 10 dp row spacing. At density 2.0 this is 228
    // px; all index and offset math below divides or multiplies by it.
    val slotPx = with(density) { 114.dp.toPx() }

    // Width of the zone at each edge of the visible strip where dragging starts to auto-scroll.
    val edgePx = with(density) { 64.dp.toPx() }

    // Auto-scroll speed at the very edge, in pixels per second; the scroll loop moves it times
    // 0.016 per 16 ms tick.
    val maxAutoScrollPx = with(density) { 760.dp.toPx() }

    // A string that changes whenever the list order or its members change. It keys the gesture
    // handlers and triggers the scroll-after-move effect.
    val orderKey = uris.joinToString("|") { it.toString() }

    // Horizontal scroll of the strip; its value is used to turn a tile-local touch into a strip
    // position.
    val scrollState = rememberScrollState()

    // Uri of the tile being dragged; null when no drag is active, which also stops the auto-scroll
    // loop.
    var draggingUri by remember { mutableStateOf<Uri?>(null) }

    // Total horizontal drag, including distance added by auto-scroll, in pixels relative to the
    // tile's starting slot.
    var dragOffset by remember { mutableStateOf(0f) }

    // Index the drag started from; -1 when idle.
    var dragFromIndex by remember { mutableStateOf(-1) }

    // Slot the dragged tile would land in; -1 when idle.
    var dragTargetIndex by remember { mutableStateOf(-1) }

    // True between lifting the finger and committing, while the dragged tile springs into its
    // target slot.
    var settling by remember { mutableStateOf(false) }

    // Set to the target index when a move is committed, so the next order change scrolls there;
    // null otherwise.
    var movedToIndex by remember { mutableStateOf<Int?>(null) }

    // Last order key seen, so the order effect can tell a real change from its first run.
    var lastOrderKey by remember { mutableStateOf(orderKey) }

    // Width of the visible strip. It is measured before horizontalScroll, so it is the viewport
    // and not the full content.
    var stripWidth by remember { mutableStateOf(0f) }

    // Pointer x inside the visible strip, used to decide whether the finger is in an edge zone.
    var dragPointerX by remember { mutableStateOf(0f) }

    // Current auto-scroll speed in pixels per second; negative scrolls left and 0 stops the loop.
    var autoScrollVelocity by remember { mutableStateOf(0f) }



    // 提交（或放弃）本次拖拽的换位，并清空全部拖拽状态

    fun finishDrag(commit: Boolean) {

        // from and to are read before the reset below clears them.
        val from = dragFromIndex

        val to = dragTargetIndex

        // Commits only a real move; a drop back onto the starting slot or a cleared drag leaves
        // the order alone. movedToIndex is set before onMove so the order effect finds it when the
        // new key arrives.
        if (commit && from >= 0 && to >= 0 && from != to) {

            movedToIndex = to

            onMove(from, to)

        }

        // Every field goes back to idle, which also ends the auto-scroll loop and sets slot
        // offsets back to zero.
        draggingUri = null

        dragOffset = 0f

        dragFromIndex = -1

        dragTargetIndex = -1

        settling = false

        dragPointerX = 0f

        autoScrollVelocity = 0f

    }



    // 按拖拽位移换算目标槽位，槽位变化时给一次震动反馈

    fun updateDragTarget() {

        // Skips work when no drag is active or the list is empty, because lastIndex would be -1.
        if (dragFromIndex >= 0 && uris.isNotEmpty()) {

            // Rounds the drag to whole slots from the start index and clamps it to the list.
            // Example: start 1, offset 250 px, slot 228 px: 250/228 rounds to 1, so the target is
            // 2; an offset of -700 px gives -3 + 1 = -2, which is clamped to 0.
            val target = ((dragOffset / slotPx).roundToInt() + dragFromIndex).coerceIn(0, uris.lastIndex)

            // Updates and buzzes only when the slot actually changes, so dragging within one slot
            // gives no repeated feedback.
            if (target != dragTargetIndex) {

                dragTargetIndex = target

                feedback.performHapticFeedback(HapticFeedbackType.LongPress)

            }

        }

    }



    // Runs each time settling changes; when it turns true, this waits so the settle spring can
    // carry the dragged tile into place and then commits. A cancel clears settling, which restarts
    // this effect without committing.
    LaunchedEffect(settling) {

        if (settling) {

            // Time given to the settle spring before the list is reordered.
            delay(260)

            // Commits the move, which reorders the list through onMove and resets all drag state.
            finishDrag(commit = true)

        }

    }

    // Runs once for each new order key, but scrolls only when a committed drag left a target, so
    // adding or removing images does not move the strip.
    LaunchedEffect(orderKey) {

        if (orderKey != lastOrderKey) {

            // Stores the key first so the same order never triggers a second scroll.
            lastOrderKey = orderKey

            val target = movedToIndex

            if (target != null) {

                movedToIndex = null

                // Scrolls so the moved tile's slot starts at the left edge; for example target 3
                // with a 228 px slot scrolls to 684.
                scrollState.animateScrollTo((target * slotPx).toInt())

            }

        }

    }

    // 长按拖拽时，手指贴近两侧边缘自动滚动

    LaunchedEffect(draggingUri, autoScrollVelocity) {

        // Restarts whenever the dragged item or the speed changes; with no drag or zero speed it
        // returns, and any new key cancels the running loop.
        if (draggingUri == null || autoScrollVelocity == 0f) return@LaunchedEffect

        while (true) {

            // Moves about one 16 ms frame's worth of speed. Only the distance the scroll actually
            // consumed is added to dragOffset, so the tile stays under the finger and the target
            // stops changing at either end of the list.
            val consumed = scrollState.scrollBy(autoScrollVelocity * 0.016f)

            dragOffset += consumed

            // The tile's offset changed without a pointer event, so the target slot is worked out
            // again here.
            updateDragTarget()

            // About sixty ticks per second.
            delay(16)

        }

    }



    // Fixed-height scrolling row; each tile is keyed by its Uri so its remembered animation and
    // bitmap state stay with the image when the order changes.
    Row(

        modifier = Modifier

            .fillMaxWidth()

            .height(120.dp)

            .onSizeChanged { stripWidth = it.width.toFloat() }

            .horizontalScroll(scrollState),

        horizontalArrangement = Arrangement.spacedBy(10.dp),

        verticalAlignment = Alignment.CenterVertically,

    ) {

        // The index is the tile's current position and is captured by the gesture handlers below.
        uris.forEachIndexed { index, uri ->

            key(uri) {

                // The Uri string is the key into the rotation map and both exclusion sets.
                val excludedKey = uri.toString()

                // Rotation missing from the map means 0 degrees.
                val rotation = rotations[excludedKey] ?: 0

                // An image in excluded gets the unreadable overlay.
                val unreadable = excludedKey in excluded

                // An image in excludedByText gets the checking overlay.
                val checking = excludedKey in excludedByText

                // Only the dragged tile follows the finger; the others use slot offsets.
                val isDragged = uri == draggingUri

                // 被拖拽项经过的槽位整体让位一格

                val slotTarget = when {

                    // The dragged tile is moved by draggedOffset instead, so its slot offset stays
                    // 0.
                    isDragged -> 0f

                    // Dragging right: tiles after the start up to the target each move one slot
                    // left. Example: from 1 to 3, tiles 2 and 3 move by -slotPx.
                    dragFromIndex < dragTargetIndex && index in (dragFromIndex + 1)..dragTargetIndex -> -slotPx

                    // Dragging left: tiles from the target up to just before the start each move
                    // one slot right. Example: from 4 to 1, tiles 1, 2 and 3 move by +slotPx.
                    dragTargetIndex in 0 until dragFromIndex && index in dragTargetIndex until dragFromIndex -> slotPx

                    else -> 0f

                }

                // Springs while a drag is active, but snaps when none is, so the jump back to 0 on
                // reset happens at once, in the same step as the list reorders.
                val slotOffset by animateFloatAsState(

                    targetValue = slotTarget,

                    animationSpec = if (draggingUri == null) snap() else spring(dampingRatio = 0.9f, stiffness = 650f),

                    label = "pdfImageSlotOffset",

                )

                // While dragging it follows the finger exactly; while settling it springs to the
                // exact slot distance. Example: from 1 to 3 with a 228 px slot, the tile settles
                // at 456 px.
                val draggedOffset by animateFloatAsState(

                    targetValue = if (settling) (dragTargetIndex - dragFromIndex) * slotPx else dragOffset,

                    animationSpec = if (settling) spring(dampingRatio = 0.88f, stiffness = 650f) else snap(),

                    label = "pdfDraggedOffset",

                )

                // The dragged tile is drawn above its neighbours with a shadow; translation
                // happens in the graphics layer, so layout and scroll positions are not affected.
                Box(

                    modifier = Modifier

                        .size(104.dp)

                        .zIndex(if (isDragged) 1f else 0f)

                        .graphicsLayer {

                            // One of two animated offsets is applied, depending on whether this
                            // tile is the dragged one.
                            translationX = if (isDragged) draggedOffset else slotOffset

                        }

                        .shadow(

                            elevation = if (isDragged) 12.dp else 0.dp,

                            shape = RoundedCornerShape(20.dp),

                        )

                        .pointerInput(uri, orderKey) {

                            // The handler is rebuilt when orderKey changes, so the index captured
                            // here matches the current order. On start, the touch position inside
                            // the tile is turned into a strip position: index*slot - scroll + x,
                            // for example 2*228 - 100 + 50 = 406. Cancel discards the move, while
                            // end starts settling.
                            detectDragGesturesAfterLongPress(

                                onDragStart = { position ->

                                    draggingUri = uri

                                    dragFromIndex = index

                                    dragTargetIndex = index

                                    dragOffset = 0f

                                    dragPointerX = index * slotPx - scrollState.value + position.x

                                    feedback.performHapticFeedback(HapticFeedbackType.LongPress)

                                },

                                onDrag = { change, amount ->

                                    change.consume()

                                    dragOffset += amount.x

                                    dragPointerX += amount.x

                                    autoScrollVelocity = when {

                                        // Left edge: speed rises in a straight line as the finger
                                        // nears the edge. With a 128 px edge zone, a pointer at 32
                                        // px gives -max*(1 - 0.25) = -0.75 max; positions past the
                                        // edge are clamped to full speed.
                                        dragPointerX < edgePx ->

                                            -maxAutoScrollPx * (1f - dragPointerX.coerceAtLeast(0f) / edgePx)

                                        // Right edge, mirrored: the gap to the strip's right side
                                        // drives the same ramp, with positive speed.
                                        dragPointerX > stripWidth - edgePx ->

                                            maxAutoScrollPx * (1f - (stripWidth - dragPointerX).coerceAtLeast(0f) / edgePx)

                                        else -> 0f

                                    }

                                    updateDragTarget()

                                },

                                onDragEnd = {

                                    autoScrollVelocity = 0f

                                    settling = true

                                },

                                onDragCancel = { finishDrag(commit = false) },

                            )

                        }

                        .clickable(enabled = !isDragged) { onPreview(uri) },

                ) {

                    // Decoded again whenever the Uri or rotation changes, on the IO dispatcher, at
                    // about 160 px; null shows the plain placeholder box.
                    val thumbnail = produceState<Bitmap?>(initialValue = null, uri, rotation) {

                        // Any failure inside loadScaledBitmap gives null, so a bad image just
                        // keeps the placeholder.
                        value = withContext(Dispatchers.IO) { loadScaledBitmap(context, uri, rotation, 160) }

                    }.value

                    // A Crop scale fills the square tile whatever the image's shape.
                    thumbnail?.let {

                        Image(

                            bitmap = it.asImageBitmap(),

                            contentDescription = "第 ${index + 1} 张图片",

                            modifier = Modifier

                                .fillMaxSize()

                                .clip(RoundedCornerShape(20.dp))

                                .background(AppColors.AccentSoft),

                            contentScale = ContentScale.Crop,

                        )

                    } ?: Box(

                        modifier = Modifier

                            .fillMaxSize()

                            .background(AppColors.AccentSoft, RoundedCornerShape(20.dp)),

                    )

                    // Unreadable takes priority over checking; a tile never shows both overlays.
                    if (unreadable) {

                        Box(

                            modifier = Modifier

                                .fillMaxSize()

                                .background(Color(0xCC7A1F1F), RoundedCornerShape(20.dp)),

                            contentAlignment = Alignment.Center,

                        ) {

                            Column(horizontalAlignment = Alignment.CenterHorizontally) {

                                Icon(

                                    imageVector = Icons.Filled.ErrorOutline,

                                    contentDescription = null,

                                    tint = Color.White,

                                )

                                // Label for an image that could not be read.
                                Text("无法读取", color = Color.White, style = MaterialTheme.typography.labelSmall)

                            }

                        }

                    } else if (checking) {

                        Box(

                            modifier = Modifier

                                .fillMaxSize()

                                .background(Color.Black.copy(alpha = 0.36f), RoundedCornerShape(20.dp)),

                            contentAlignment = Alignment.Center,

                        ) {

                            // Label shown while the image is still being checked.
                            Text("检查中", color = Color.White, style = MaterialTheme.typography.labelSmall)

                        }

                    }

                    // Badge with the 1-based position, which updates as the order changes.
                    Text(

                        text = "${index + 1}",

                        modifier = Modifier

                            .align(Alignment.BottomStart)

                            .padding(6.dp)

                            .background(Color.Black.copy(alpha = 0.58f), RoundedCornerShape(8.dp))

                            .padding(horizontal = 6.dp, vertical = 2.dp),

                        color = Color.White,

                    )

                    // Delete is available in every state, including unreadable, so bad images can
                    // be removed.
                    Icon(

                        imageVector = Icons.Filled.Close,

                        contentDescription = "删除图片",

                        modifier = Modifier

                            .align(Alignment.TopEnd)

                            .padding(5.dp)

                            .size(24.dp)

                            .background(Color.Black.copy(alpha = 0.64f), RoundedCornerShape(12.dp))

                            .clickable { onRemove(uri) }

                            .padding(5.dp),

                        tint = Color.White,

                    )

                    // Rotation is offered only for images that are neither unreadable nor still
                    // being checked.
                    if (!unreadable && !checking) {

                        Icon(

                            imageVector = Icons.Filled.RotateRight,

                            contentDescription = "顺时针旋转",

                            modifier = Modifier

                                .align(Alignment.BottomEnd)

                                .padding(5.dp)

                                .size(28.dp)

                                .background(Color.Black.copy(alpha = 0.64f), RoundedCornerShape(14.dp))

                                .clickable { onRotate(uri) }

                                .padding(5.dp),

                            tint = Color.White,

                        )

                    }

                }

            }

        }

    }

}



/**
 * Full-size preview dialog with a spinner until the bitmap is ready and a close button in the
 * corner.
 */
@Composable

fun ImagePreviewDialog(

    uri: Uri,

    rotation: Int,

    onDismiss: () -> Unit,

) {

    // Context for reading screen metrics and opening the image stream.
    val c = LocalContext.current

    // Decode size is two and a half times the shorter screen side. Example: 1080x2400 gives
    // 1080*5/2 = 2700; it is multiplied before dividing, so no fraction is lost.
    val bitmap by produceState<Bitmap?>(initialValue = null, uri, rotation) {

        value = withContext(Dispatchers.IO) {

            val screenWidth = c.resources.displayMetrics.widthPixels

            val screenHeight = c.resources.displayMetrics.heightPixels

            loadScaledBitmap(c, uri, rotation, (minOf(screenWidth, screenHeight) * 5 / 2))

        }

    }

    // Tapping outside or the close icon both call onDismiss.
    Dialog(onDismissRequest = onDismiss) {

        Box(

            modifier = Modifier

                .fillMaxWidth()

                .background(Color.Black, RoundedCornerShape(20.dp))

                .padding(8.dp),

            contentAlignment = Alignment.Center,

        ) {

            // Copied into a local value so the null check and the use read the same bitmap.
            val bitmapValue = bitmap

            if (bitmapValue != null) {

                Image(

                    bitmap = bitmapValue.asImageBitmap(),

                    contentDescription = null,

                    contentScale = ContentScale.Fit,

                    modifier = Modifier.fillMaxWidth(),

                )

            } else {

                // Also stays on screen if decoding failed, since a failure leaves the value null.
                CircularProgressIndicator(color = Color.White)

            }

            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd)) {

                Icon(Icons.Filled.Close, contentDescription = "关闭", tint = Color.White)

            }

        }

    }

}



// ── 占位图标（图片转 PDF 图形） ──────────────────────────────────────────

@Composable

fun ImageToPdfBannerIcon() {

    // Decorative banner icon: a filled square holding a PDF glyph, with a small white bordered
    // square overlapping its lower-left corner.
    Box(modifier = Modifier.size(58.dp), contentAlignment = Alignment.Center) {

        Box(

            modifier = Modifier

                .size(56.dp)

                .background(AppColors.Accent, RoundedCornerShape(18.dp)),

            contentAlignment = Alignment.Center,

        ) {

            Icon(

                imageVector = Icons.Filled.PictureAsPdf,

                contentDescription = "图片转 PDF",

                modifier = Modifier.size(30.dp),

                tint = Color.White,

            )

        }

        // An empty surface used only for its shape, fill and border.
        Surface(

            modifier = Modifier

                .align(Alignment.BottomStart)

                .size(22.dp),

            shape = RoundedCornerShape(8.dp),

            color = Color.White,

            border = BorderStroke(2.dp, AppColors.AccentSoft),

        ) {

        }

    }

}



// ════════════════════════════════════════════════════════════════════════════

//  删除页

// ════════════════════════════════════════════════════════════════════════════

@Composable

fun PdfToolsOrganizer(

    state: PdfToolsUiState,

    viewModel: PdfToolsViewModel,

) {

    // Nothing is drawn until the view model has loaded a source PDF into organizer.
    val o = state.organizer ?: return

    // Summary card with a first-page preview, the file name and the page-count and size line.
    SectionCard {

        Row(

            verticalAlignment = Alignment.CenterVertically,

            horizontalArrangement = Arrangement.spacedBy(12.dp),

        ) {

            // Same preview composable as the result card uses.
            PdfPreview(file = o.sourceFile, modifier = Modifier.size(width = 72.dp, height = 96.dp))

            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {

                Text(

                    o.sourceName,

                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),

                    color = AppColors.TextPrimary,

                )

                PdfOutputMeta(file = o.sourceFile)

            }

        }

    }

    SectionCard {

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {

            // One mode button per PageSelectionMode entry; REMOVE gets the delete label and every
            // other mode the keep label.
            PageSelectionMode.entries.forEach { mode ->

                PdfModeButton(

                    title = if (mode == PageSelectionMode.REMOVE) "删除选中页" else "保留选中页",

                    isActive = state.pageMode == mode,

                    modifier = Modifier.weight(1f),

                    onClick = { viewModel.setPageMode(mode) },

                )

            }

        }

        (1..o.pageCount).chunked(3).forEach { row ->

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {

                // Pages are laid out three per row. Example: 7 pages gives rows [1,2,3], [4,5,6]
                // and [7].
                row.forEach { page ->

                    Box(modifier = Modifier.weight(1f)) {

                        // Page numbers here are 1-based; the tile converts to a 0-based index only
                        // when rendering.
                        PdfPageTile(

                            file = o.sourceFile,

                            pageNumber = page,

                            selected = page in state.selectedPages,

                            onClick = { viewModel.toggleOrganizerPage(page) },

                        )

                    }

                }

                // Short last rows are filled with spacers so every tile keeps one third of the
                // width; [7] gets two spacers.
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }

            }

        }

    }

    val selectedPages = state.selectedPages

    // In REMOVE mode, selecting every page would leave nothing, so the count must be below the
    // total. Example: 10 pages with 10 selected disables export, while keep mode only needs one
    // selected page.
    val canExport = selectedPages.isNotEmpty() &&

        (state.pageMode != PageSelectionMode.REMOVE || selectedPages.size < o.pageCount)

    // The label shows the selected count and whether those pages are removed or kept.
    PrimaryButton(

        text = if (state.pageMode == PageSelectionMode.REMOVE) {

            "生成新 PDF（删除 ${selectedPages.size} 页）"

        } else {

            "生成新 PDF（保留 ${selectedPages.size} 页）"

        },

        onClick = { viewModel.exportSelectedPages() },

        modifier = Modifier.fillMaxWidth(),

        enabled = canExport && !state.isProcessing,

    )

}



/**
 * One selectable page tile: a rendered thumbnail with a number badge and a caption that reads as
 * selected when chosen.
 */
@Composable

fun PdfPageTile(

    file: File,

    pageNumber: Int,

    selected: Boolean,

    onClick: () -> Unit,

) {

    // Rendered again when the file or page changes; the 1-based page number is turned into the
    // renderer's 0-based index.
    val bitmap = produceState<Bitmap?>(initialValue = null, file, pageNumber) {

        value = withContext(Dispatchers.IO) { renderPdfPage(file, pageNumber - 1, 180, 270) }

    }

    // The whole column is the click target; the background shows selection.
    Column(

        modifier = Modifier

            .fillMaxWidth()

            .clickable(onClick = onClick)

            .background(if (selected) AppColors.AccentSoft else AppColors.Card, RoundedCornerShape(14.dp))

            .padding(5.dp),

        horizontalAlignment = Alignment.CenterHorizontally,

    ) {

        Box(

            modifier = Modifier

                .fillMaxWidth()

                .height(126.dp),

            contentAlignment = Alignment.Center,

        ) {

            // Fit keeps the whole page visible inside the fixed-height box; a failed render keeps
            // the placeholder.
            bitmap.value?.let {

                Image(

                    bitmap = it.asImageBitmap(),

                    contentDescription = null,

                    modifier = Modifier.fillMaxSize(),

                    contentScale = ContentScale.Fit,

                )

            } ?: Box(

                modifier = Modifier

                    .fillMaxSize()

                    .background(AppColors.Placeholder, RoundedCornerShape(10.dp)),

            )

            // Badge with the page number in the top-left corner.
            Text(

                "$pageNumber",

                modifier = Modifier

                    .align(Alignment.TopStart)

                    .padding(4.dp)

                    .background(Color.Black.copy(alpha = 0.58f), RoundedCornerShape(7.dp))

                    .padding(horizontal = 5.dp, vertical = 2.dp),

                color = Color.White,

                style = MaterialTheme.typography.labelSmall,

            )

        }

        // The caption switches to the selected label when chosen, otherwise it shows the page
        // number.
        Text(

            if (selected) "已选择" else "第 $pageNumber 页",

            modifier = Modifier.padding(top = 5.dp, bottom = 1.dp),

            color = if (selected) AppColors.Accent else AppColors.TextPrimary,

            style = MaterialTheme.typography.labelSmall,

        )

    }

}



/**
 * First-page preview of a PDF file, with a document icon while rendering and after any failure.
 */
@Composable

fun PdfPreview(file: File, modifier: Modifier) {

    // Page 0 only, rendered once for each file value.
    val preview = produceState<Bitmap?>(initialValue = null, file) {

        value = withContext(Dispatchers.IO) { renderPdfPage(file, 0, 420, 580) }

    }

    // White rounded background clipped to the same corners, so the page edges match the frame.
    Box(

        modifier = modifier

            .background(Color.White, RoundedCornerShape(10.dp))

            .clip(RoundedCornerShape(10.dp)),

        contentAlignment = Alignment.Center,

    ) {

        // The icon fallback covers both the loading state and a failed render.
        preview.value?.let {

            Image(

                bitmap = it.asImageBitmap(),

                contentDescription = "PDF 第一页预览",

                modifier = Modifier.fillMaxSize(),

                contentScale = ContentScale.Fit,

            )

        } ?: Icon(Icons.Filled.Description, null, tint = AppColors.TextPrimary)

    }

}



/**
 * One line with the page count and file size; the page part is left out until the count is known,
 * and for good if it cannot be read.
 */
@Composable

fun PdfOutputMeta(file: File) {

    // Opens its own renderer only to read pageCount; any exception becomes null.
    val pageCount = produceState<Int?>(initialValue = null, file) {

        value = withContext(Dispatchers.IO) {

            runCatching {

                // Both the descriptor and the renderer are closed by use, even when reading fails.
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->

                    PdfRenderer(descriptor).use { renderer -> renderer.pageCount }

                }

            }.getOrNull()

        }

    }.value

    Text(

        text = buildString {

            // Example: 12 pages and 2 MB reads as "共 12 页 · 2.0 MB".
            pageCount?.let { append("共 ").append(it).append(" 页 · ") }

            // The size is read straight from the file on each recomposition, not inside the IO
            // block.
            append(formatFileSize(file.length()))

        },

        color = AppColors.TextPrimary,

        style = MaterialTheme.typography.bodySmall,

    )

}



// ════════════════════════════════════════════════════════════════════════════

//  结果卡片

// ════════════════════════════════════════════════════════════════════════════



@Composable

fun PdfToolsResult(

    state: PdfToolsUiState,

    onOpenFile: (File) -> Unit,

    onShareFile: (File) -> Unit,

    onSaveAsTapped: (File) -> Unit,

    onReset: () -> Unit,

) {

    // The result card shows only the first file in outputs and treats it as the newest.
    val outputs = state.outputs

    // With no outputs the card is not shown at all.
    val latest = outputs.firstOrNull() ?: return

    Column(

        verticalArrangement = Arrangement.spacedBy(14.dp),

    ) {

        // Banner saying a PDF was made.
        Surface(

            shape = RoundedCornerShape(22.dp),

            color = AppColors.SuccessSoft,

            border = BorderStroke(1.dp, AppColors.Success.copy(alpha = 0.3f)),

        ) {

            Row(

                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),

                verticalAlignment = Alignment.CenterVertically,

            ) {

                Icon(Icons.Filled.PictureAsPdf, contentDescription = null, tint = AppColors.Success)

                Spacer(Modifier.size(8.dp))

                Text(

                    "PDF 已生成",

                    style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold),

                    color = AppColors.Success,

                )

            }

        }

        // Details of the newest file, its actions and the reset button.
        SectionCard {

            Row(

                verticalAlignment = Alignment.CenterVertically,

                horizontalArrangement = Arrangement.spacedBy(12.dp),

            ) {

                // Same preview as the organizer header, here for the output file.
                PdfPreview(file = latest, modifier = Modifier.size(width = 72.dp, height = 96.dp))

                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {

                    Text(

                        "结果：${latest.name}",

                        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold),

                        color = AppColors.TextPrimary,

                    )

                    PdfOutputMeta(file = latest)

                    // The total is shown only when more than one output exists.
                    if (outputs.size > 1) {

                        Text("共 ${outputs.size} 个文件", style = MaterialTheme.typography.labelSmall, color = AppColors.TextSecondary)

                    }

                }

            }

            // Open and share act on the newest file only, in two equal-width buttons.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {

                OutlinedButton(onClick = { onOpenFile(latest) }, modifier = Modifier.weight(1f)) {

                    Text("打开")

                }

                OutlinedButton(onClick = { onShareFile(latest) }, modifier = Modifier.weight(1f)) {

                    Text("分享")

                }

            }

            // Starts the CreateDocument flow; the parent keeps the file until the chosen Uri comes
            // back.
            OutlinedButton(

                onClick = { onSaveAsTapped(latest) },

                modifier = Modifier.fillMaxWidth(),

            ) { Text("另存为…（写到用户选定位置）") }

            // Hands resetting to the view model; the screen redraws from the state it then
            // publishes.
            TextButton(onClick = onReset) {

                Text("重新开始", color = AppColors.Accent)

            }

        }

    }

}



// ════════════════════════════════════════════════════════════════════════════

//  轻量工具：renderPdfPage / loadScaledBitmap（用于预览与缩略图）

// ════════════════════════════════════════════════════════════════════════════



fun renderPdfPage(file: File, pageIndex: Int, targetWidth: Int, targetHeight: Int): Bitmap? = runCatching {

    // The page is drawn into a bitmap of exactly the requested size. With null clip and transform,
    // PdfRenderer scales the page to fill the whole bitmap. A bad file or page index throws, and
    // runCatching turns that into null. Page, renderer and descriptor are each closed by use.
    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->

        PdfRenderer(descriptor).use { renderer ->

            renderer.openPage(pageIndex).use { page ->

                val bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)

                // Filled with white first, so areas the page leaves unpainted show white instead
                // of transparent.
                bitmap.eraseColor(AndroidColor.WHITE)

                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

                // The bitmap is returned after the page and renderer close; it does not depend on
                // them.
                bitmap

            }

        }

    }

}.getOrNull()



/**
 * Opens the stream three times, once each for bounds, decoding and EXIF, since each read uses up
 * its stream. Any exception returns null.
 */
fun loadScaledBitmap(context: Context, uri: Uri, rotateDegrees: Int, target: Int): Bitmap? = runCatching {

    val resolver = context.contentResolver

    // The first pass reads only the width and height, without decoding any pixels.
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }

    resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }

    var sampleSize = 1

    // Doubles the sample size while halving again would still leave either side at or above
    // target. Example: 4000x3000 with target 160 stops at 16, because 4000/32 = 125 and 3000/32 =
    // 93, giving about 250x187.
    while (bounds.outWidth / (sampleSize * 2) >= target || bounds.outHeight / (sampleSize * 2) >= target) sampleSize *= 2

    // If the stream cannot be opened or decoding fails, null is returned.
    val decoded = resolver.openInputStream(uri)?.use { stream ->

        BitmapFactory.decodeStream(stream, null, BitmapFactory.Options().apply { inSampleSize = sampleSize })

    } ?: return@runCatching null

    // 读取 EXIF 方向失败时按正常方向处理

    val orientation = resolver.openInputStream(uri)?.use { input ->

        runCatching {

            // A failure reading the orientation falls back to normal, so the image is still
            // returned unrotated.
            ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        }.getOrDefault(ExifInterface.ORIENTATION_NORMAL)

    } ?: ExifInterface.ORIENTATION_NORMAL

    val matrix = Matrix()

    // Builds the transform that makes the EXIF orientation upright; a normal or unknown
    // orientation leaves the identity.
    when (orientation) {

        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)

        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)

        ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.setScale(1f, -1f)

        // Transpose is a 90 degree turn followed by a horizontal mirror.
        ExifInterface.ORIENTATION_TRANSPOSE -> { matrix.setRotate(90f); matrix.postScale(-1f, 1f) }

        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)

        // Transverse is a -90 degree turn followed by a horizontal mirror.
        ExifInterface.ORIENTATION_TRANSVERSE -> { matrix.setRotate(-90f); matrix.postScale(-1f, 1f) }

        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)

    }

    // The user's extra rotation is added after the EXIF fix, so it turns the already upright image
    // clockwise.
    if (rotateDegrees != 0) matrix.postRotate(rotateDegrees.toFloat())

    // With nothing to apply, the sampled bitmap is returned as it is and no copy is made.
    if (matrix.isIdentity) return@runCatching decoded

    // Filtering is on, so scaled or rotated pixels are smoothed.
    val rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)

    // createBitmap can return its input when nothing changes, so the source is recycled only when
    // a new bitmap came back.
    if (rotated !== decoded) decoded.recycle()

    rotated

}.getOrNull()



/**
 * Sizes of 1 MiB and up show one decimal in MB with Locale.US, so the decimal mark is a dot;
 * anything smaller shows whole KB rounded down, with at least 1. Examples: 0 and 500 bytes show 1
 * KB, 1536 shows 1 KB, and 3,500,000 shows 3.3 MB.
 */
fun formatFileSize(bytes: Long): String =

    if (bytes >= 1024L * 1024L) String.format(Locale.US, "%.1f MB", bytes / 1024f / 1024f)

    else "${if (bytes / 1024L < 1L) 1L else bytes / 1024L} KB"
