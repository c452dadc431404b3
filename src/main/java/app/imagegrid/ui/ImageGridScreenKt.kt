/*
 * Runs the image grid cutting screen. The user picks or photographs an image, pans and zooms it
 * inside a square canvas drawn with grid lines, chooses a spec and a mode, and saves the cells. A
 * result grid then shows which cells were saved. ImageGridScreen collects the view model's state
 * and camera request flows and sends every user action back to the model. Whether showResult is
 * set decides between EditorContent and ResultContent. GridCropCanvas turns gestures into
 * transform updates stored as fractions of the canvas size, handleBackPress decides what back
 * means in each state, and shareImages builds a multi-item send intent from temporary uris.
 */
package app.imagegrid.ui

import android.Manifest
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import app.imagegrid.model.ExportMode as DisplayMode
import app.imagegrid.model.ExportSpec as GridSpec
import app.imagegrid.model.GridSettings as CropTransform
import app.imagegrid.ui.SplitProjectEntry as RecentProject
import app.navigation.NavigationCallbacks
import app.picker.PickerContract
import app.theme.AppColors
import app.theme.card
import coil.compose.AsyncImage
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * 九宫格切图独立功能页：先选择图片，拖拽缩放取得画面，再按网格切图保存。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImageGridScreen(
    navCallbacks: NavigationCallbacks,
    model: ImageGridViewModel = hiltViewModel()
) {
    // The state is kept as a State object rather than a delegated value, so handleBackPress reads
    // the latest value when back is pressed, not a copy captured at an earlier composition.
    val uiState = model.state.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // These two dialog flags live only in this composition. The rationale is shown before the
    // system permission request, and the permission dialog is shown only after a denial.
    var showCameraRationale by remember { mutableStateOf(false) }
    var showPermissionDialog by remember { mutableStateOf(false) }
    // A picker result, whatever it holds, goes straight to the model; the screen keeps no copy of
    // it.
    val picker = rememberLauncherForActivityResult(PickerContract(1, false)) { result ->
        model.onPickedPhotos(result)
    }
    // When permission is granted, the same capture path as a direct click is started. When it is
    // denied, the settings dialog is shown instead of asking again.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) model.capturePhoto() else showPermissionDialog = true
    }
    // The camera writes the photo to the uri the model asked for; a taken photo is imported.
    val cameraRequest = model.cameraRequest.collectAsState()
    // The callback reads cameraRequest at the moment the result arrives. The request uri must
    // still be set when the camera returns, or the result is dropped without reaching the model.
    val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        cameraRequest.value?.let { model.onPhotoCaptured(it, success) }
    }
    // The effect is keyed on the request uri, so each new non-null uri launches the camera once. A
    // change back to null launches nothing, and the same uri emitted twice in a row does not
    // relaunch.
    LaunchedEffect(cameraRequest.value) { cameraRequest.value?.let { takePicture.launch(it) } }

    // Back is always intercepted, so the system back gesture follows the same rules as the toolbar
    // arrow.
    BackHandler { handleBackPress(scope, model, navCallbacks, uiState, snackbarHostState) }
    // showSnackbar suspends until the snackbar is dismissed or times out, and only then is the
    // message cleared. Clearing it lets an identical message later change the key and show again.
    // If a new message arrives first, the effect restarts and the old clear is skipped.
    LaunchedEffect(uiState.value.message) {
        uiState.value.message?.let { message ->
            snackbarHostState.showSnackbar(message)
            model.clearMessage()
        }
    }

    // Any failure while sharing, including an empty list rejected inside shareImages, becomes a
    // snackbar. resetState runs after either outcome, so the same uris are not shared twice.
    LaunchedEffect(uiState.value.temporaryShareUris) {
        if (uiState.value.temporaryShareUris.isNotEmpty()) {
            runCatching {
                shareImages(context, uiState.value.temporaryShareUris)
            }.onFailure {
                snackbarHostState.showSnackbar("分享失败")
            }
            model.resetState()
        }
    }

    // The bottom bar holds a single action, chosen by state, and the content area switches between
    // the editor and the results.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("九宫格切图") },
                navigationIcon = {
                    IconButton(onClick = { handleBackPress(scope, model, navCallbacks, uiState, snackbarHostState) }) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = "返回")
                    }
                },
                actions = {
                    if (uiState.value.preview != null && !uiState.value.showResult) {
                        TextButton(
                            onClick = { picker.launch(Unit) },
                            enabled = !uiState.value.isWorking
                        ) {
                            Text("换图")
                        }
                    }
                }
            )
        },
        bottomBar = {
            Surface(color = Color.White) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                ) {
                    // The branches are tested in order, so the result view wins even when preview
                    // is null. Without a preview, work in progress shows a cancel button instead
                    // of the camera button. Every other state shows the save button.
                    when {
                        uiState.value.showResult -> {
                            OutlinedButton(
                                onClick = { model.startOver { picker.launch(Unit) } },
                                modifier = Modifier.fillMaxWidth(),
                                enabled = !uiState.value.isWorking
                            ) {
                                Text("再切一张")
                            }
                        }

                        uiState.value.preview == null -> {
                            if (uiState.value.isWorking) {
                                OutlinedButton(
                                    onClick = { model.cancelPickedImageProcessing() },
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Text("取消并清理", fontWeight = FontWeight.Bold)
                                }
                            } else {
                                // Permission is checked at click time. If it is already granted,
                                // capture starts directly. Otherwise the rationale dialog opens
                                // first, and only its confirm button triggers the system request.
                                Button(
                                    onClick = {
                                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                                            PackageManager.PERMISSION_GRANTED
                                        ) {
                                            model.capturePhoto()
                                        } else {
                                            showCameraRationale = true
                                        }
                                    },
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Text("拍照识别")
                                }
                            }
                        }

                        else -> {
                            // Saving goes through startLoading, and the label switches to a
                            // progress text while isWorking is set.
                            Button(
                                onClick = { model.startLoading() },
                                modifier = Modifier.fillMaxWidth(),
                                enabled = !uiState.value.isWorking
                            ) {
                                Text(
                                    text = if (uiState.value.isWorking) "正在保存..." else "保存到相册/DCIM/九宫格切图",
                                    maxLines = 1
                                )
                            }
                        }
                    }
                }
            }
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        },
        containerColor = AppColors.a,
        content = { innerPadding ->
            val contentModifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
            if (uiState.value.showResult) {
                // ResultContent gets a plain state value and no callbacks, so the result view has
                // no actions of its own; the bottom bar and back handling drive it.
                ResultContent(uiState.value, contentModifier)
            } else {
                // The editor receives only lambdas and never the model, so every change it makes
                // goes through these view model calls.
                EditorContent(
                    uiState = uiState.value,
                    launchPicker = { picker.launch(Unit) },
                    onSpecChange = { model.setSpec(it) },
                    onModeChange = { model.setAspectMode(it) },
                    actions = { model.updateTransform(it) },
                    onReset = { model.resetTransform() },
                    onProjectClick = { model.openRecentProject(it) },
                    onProjectRemove = { model.removeRecentProject(it) },
                    onCancel = { model.cancelPickedImageProcessing() },
                    modifier = contentModifier
                )
            }
        }
    )

    // The confirm button closes the rationale before launching the request, so the dialog does not
    // stay under the system prompt.
    if (showCameraRationale) {
        AlertDialog(
            onDismissRequest = { showCameraRationale = false },
            confirmButton = {
                TextButton(onClick = {
                    showCameraRationale = false
                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                }) {
                    Text("继续")
                }
            },
            dismissButton = {
                TextButton(onClick = { showCameraRationale = false }) {
                    Text("取消")
                }
            },
            icon = { Icon(Icons.Filled.Info, contentDescription = null) },
            title = { Text("需要相机权限") },
            text = { Text("拍照需要使用相机权限。") }
        )
    }
    // Shown after a denial. Confirm only closes the dialog, while the other button opens this
    // app's details page in system settings through a package-scheme uri built from the context
    // package name.
    if (showPermissionDialog) {
        AlertDialog(
            onDismissRequest = {
                showPermissionDialog = false
            },
            confirmButton = {
                TextButton(onClick = { showPermissionDialog = false }) {
                    Text("知道了")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showPermissionDialog = false
                    context.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.packageName, null)
                        )
                    )
                }) {
                    Text("去设置")
                }
            },
            icon = { Icon(Icons.Filled.Warning, contentDescription = null) },
            title = { Text("相机权限未开启") },
            text = { Text("可在系统设置中开启相机权限后再拍照。") }
        )
    }
}

/**
 * Shows the title above the given content inside one card.
 */
@Composable
fun SelectorCard(title: String, content: @Composable () -> Unit) {
    card {
        Text(title, color = AppColors.f, fontWeight = FontWeight.SemiBold)
        content()
    }
}

/**
 * Declared on RowScope so it can use weight(1f), which gives every pill in a row an equal width.
 * The selected semantics expose the choice to accessibility services, and the colors and weight
 * swap with it.
 */
@Composable
fun RowScope.ChoicePill(
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Surface(
        onClick = onClick,
        modifier = Modifier
            .weight(1f)
            .semantics { this.selected = selected },
        shape = RoundedCornerShape(14.dp),
        color = if (selected) AppColors.j else AppColors.c,
        border = BorderStroke(
            width = 1.dp,
            color = if (selected) AppColors.i.copy(alpha = 0.45f) else AppColors.e
        )
    ) {
        Text(
            text = label,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            color = if (selected) AppColors.i else AppColors.f,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Has two layouts. Without a preview it shows the picker card and any recent projects. With a
 * preview it shows the crop canvas, the spec and mode selectors, and the cell count. The progress
 * card is appended in both cases, and everything scrolls vertically.
 */
@Composable
fun EditorContent(
    uiState: ImageGridUiState,
    launchPicker: () -> Unit,
    onSpecChange: (GridSpec) -> Unit,
    onModeChange: (DisplayMode) -> Unit,
    actions: (CropTransform) -> Unit,
    onReset: () -> Unit,
    onProjectClick: (RecentProject) -> Unit,
    onProjectRemove: (RecentProject) -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        if (uiState.preview == null) {
            card {
                Text("选择一张图片开始切图", color = AppColors.f)
                Button(onClick = launchPicker, modifier = Modifier.fillMaxWidth()) {
                    Text("选择图片")
                }
            }
            // The recent projects list appears only when it is not empty. The weighted name pushes
            // the open and delete buttons to the end of each row.
            if (uiState.recentProjects.isNotEmpty()) {
                Text("最近项目", color = AppColors.f, fontWeight = FontWeight.SemiBold)
                uiState.recentProjects.forEach { project ->
                    Surface(
                        shape = RoundedCornerShape(18.dp),
                        color = Color.White,
                        border = BorderStroke(1.dp, AppColors.e)
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(project.name, modifier = Modifier.weight(1f), color = AppColors.f)
                            TextButton(onClick = { onProjectClick(project) }) {
                                Text("打开")
                            }
                            TextButton(onClick = { onProjectRemove(project) }) {
                                Text("删除")
                            }
                        }
                    }
                }
            }
        } else {
            card {
                // The canvas is forced square. Its offsets are stored as fractions of width and
                // height, so the saved framing does not depend on how many pixels it occupies.
                GridCropCanvas(
                    uiState,
                    actions,
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                )
                TextButton(onClick = onReset) {
                    Text("重置")
                }
            }
            SelectorCard(title = "切图规格") {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // One pill is shown per GridSpec entry, and a pill counts as selected when its
                    // entry equals the state's spec. The mode row below follows the same rule with
                    // DisplayMode.
                    GridSpec.entries.forEach { spec ->
                        ChoicePill(spec.label, uiState.spec == spec) { onSpecChange(spec) }
                    }
                }
            }
            SelectorCard(title = "展示方式") {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    DisplayMode.entries.forEach { mode ->
                        ChoicePill(mode.label, uiState.mode == mode) { onModeChange(mode) }
                    }
                }
            }
            card {
                Text("将切成 ${uiState.spec.count()} 张图片", color = AppColors.m)
            }
        }
        // The progress card appears whether or not a preview exists, so cancel can be reached
        // while an import is running as well as while saving.
        if (uiState.isWorking) {
            card {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                TextButton(onClick = onCancel) {
                    Text("取消")
                }
            }
        }
    }
}

/**
 * Draws the preview scaled to cover the square, shifted by the transform, with grid lines on top.
 * Pan, pinch and double-tap gestures are turned into new CropTransform values passed to actions.
 */
@Composable
fun GridCropCanvas(
    uiState: ImageGridUiState,
    actions: (CropTransform) -> Unit,
    modifier: Modifier
) {
    // This throws when no preview is set. EditorContent calls it only in the branch where preview
    // is non-null.
    val preview = requireNotNull(uiState.preview)
    // The converted bitmap is remembered per preview instance, so it is not converted again on
    // each recomposition.
    val previewBitmap = remember(preview) { preview.asImageBitmap() }
    // The gesture coroutine is keyed only on preview and spec, so it does not restart on every
    // transform change. It reads the latest transform and callback through these updated states;
    // without them each gesture step would build on the transform from when the gesture started.
    val currentTransform by rememberUpdatedState(uiState.transform)
    val currentOnTransform = rememberUpdatedState(actions)
    // 双击恢复默认取景
    val resetGesture = remember(currentOnTransform) {
        val gesture: suspend PointerInputScope.() -> Unit = {
            detectTapGestures(onDoubleTap = { currentOnTransform.value(CropTransform()) })
        }
        gesture
    }
    val baseSpec = uiState.spec
    // The drawing takes the larger of the width and height ratios so the image covers the canvas,
    // then multiplies by scale and centers it. For example, a 900 by 900 canvas and a 1200 by 800
    // image give max(0.75, 1.125) = 1.125 at scale 1, so the image is drawn 1350 by 900 with left
    // = (900 - 1350) / 2 = -225, plus offsetX times 900.
    Canvas(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Color.Black, RoundedCornerShape(16.dp))
            .pointerInput(preview, baseSpec, resetGesture)
            .pointerInput(preview, baseSpec) {
                // 拖拽与双指缩放调整取景
                detectTransformGestures(panZoomLock = false) { _, pan, zoom, _ ->
                    val nextTransform = currentTransform.copy(
                        scale = currentTransform.scale * zoom,
                        offsetX = currentTransform.offsetX + pan.x / size.width,
                        offsetY = currentTransform.offsetY + pan.y / size.height
                    )
                    if (nextTransform !== currentTransform) {
                        currentOnTransform.value(nextTransform)
                    }
                }
            },
        onDraw = {
            val transform = uiState.transform
            val fitScale = maxOf(size.width / preview.width, size.height / preview.height) * transform.scale
            val drawWidth = preview.width * fitScale
            val drawHeight = preview.height * fitScale
            val left = (size.width - drawWidth) / 2f + transform.offsetX * size.width
            val top = (size.height - drawHeight) / 2f + transform.offsetY * size.height
            drawImage(
                image = previewBitmap,
                dstOffset = IntOffset(left.roundToInt(), top.roundToInt()),
                dstSize = IntSize(drawWidth.roundToInt(), drawHeight.roundToInt())
            )
            val lineColor = Color.White.copy(alpha = 0.8f)
            val strokeWidth = 1.dp.toPx()
            for (column in 1 until uiState.spec.columns) {
                // Only interior lines are drawn: columns minus one lines at equal fractions, so 3
                // columns on 900 px give x = 300 and 600, and a single column draws none.
                val x = size.width * column / uiState.spec.columns
                drawLine(lineColor, Offset(x, 0f), Offset(x, size.height), strokeWidth)
            }
            for (row in 1 until uiState.spec.rows) {
                // Rows follow the same rule as columns, along the vertical axis.
                val y = size.height * row / uiState.spec.rows
                drawLine(lineColor, Offset(0f, y), Offset(size.width, y), strokeWidth)
            }
        }
    )
}

/**
 * While work is running, back shows a snackbar and goes nowhere. From the result view it only
 * clears the result and returns to the editor. Otherwise it navigates away. The snackbar runs in
 * the given scope because this function is not suspending.
 */
fun handleBackPress(
    scope: CoroutineScope,
    model: ImageGridViewModel,
    navCallbacks: () -> Unit,
    state: State<ImageGridUiState>,
    snackbarHostState: SnackbarHostState
) {
    when {
        state.value.isWorking -> {
            scope.launch {
                snackbarHostState.showSnackbar("正在处理中，请稍候")
            }
        }
        state.value.showResult -> model.clearResult()
        else -> navCallbacks()
    }
}

@Composable
fun ResultContent(uiState: ImageGridUiState, modifier: Modifier) {
    // A result counts as finished only when nothing failed and every cell index is saved. With 9
    // cells, 8 saved and index 4 failed, the header reports a partial save and shows 8 / 9.
    val finished = uiState.failedIndices.isEmpty() &&
        uiState.savedByIndex.size == uiState.spec.count()
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        card {
            Text(
                text = if (finished) "全部保存完成" else "部分图片保存失败",
                color = AppColors.f,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = "已保存 ${uiState.savedByIndex.size} / ${uiState.spec.count()} 张",
                color = AppColors.m
            )
            // Saved uris are looked up by cell index, so cells still missing show as placeholders
            // in their grid position.
            ResultGrid(uiState.savedByIndex, uiState.spec.count(), uiState.spec.columns)
        }
        card {
            Text(
                text = if (finished) "按编号顺序发布即可拼成完整画面" else "存在未保存的图片，重试后再发布",
                color = AppColors.f
            )
        }
        // This note depends only on the recent projects list being non-empty, not on whether this
        // save added an entry.
        if (uiState.recentProjects.isNotEmpty()) {
            card {
                Text("已加入最近项目", color = AppColors.m)
            }
        }
    }
}

/**
 * Lays out indices from 0 up to count in rows of columns cells. Each saved cell shows its image,
 * each unsaved cell shows a retry label, and every cell carries its number counted from 1. columns
 * must be positive, since chunked rejects a size of zero.
 */
@Composable
fun ResultGrid(photoMap: Map<Int, Uri>, count: Int, columns: Int) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        (0 until count).chunked(columns).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // A missing map entry is what marks a cell as unsaved; failedIndices is not
                // consulted here.
                row.forEach { index ->
                    val uri = photoMap[index]
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f)
                            .background(AppColors.c, RoundedCornerShape(10.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        if (uri != null) {
                            AsyncImage(
                                model = uri,
                                contentDescription = "第 ${index + 1} 张，已保存",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(10.dp)),
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            Text("待重试", color = AppColors.m, style = MaterialTheme.typography.labelSmall)
                        }
                        // The number badge is drawn after the image in the Box, so it sits on top
                        // in the top-left corner.
                        Surface(
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .padding(5.dp),
                            shape = RoundedCornerShape(8.dp),
                            color = Color.Black.copy(alpha = 0.65f)
                        ) {
                            Text(
                                text = "${index + 1}",
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                                color = Color.White,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                }
                // A short last row is padded with weighted spacers so its cells keep the same
                // width as the rows above. With 8 cells in 3 columns, the last row [6, 7] gets one
                // spacer.
                repeat(columns - row.size) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Requires at least one uri and throws IllegalArgumentException otherwise; the caller turns that
 * into a failure snackbar. The uris go both into EXTRA_STREAM and into ClipData, and the read
 * grant flag applies to the uris carried in the ClipData. The type is fixed to JPEG, and a chooser
 * is always shown.
 */
fun shareImages(context: Context, list: List<Uri>) {
    require(list.isNotEmpty())
    val clipData = ClipData.newUri(
        context.contentResolver,
        "九宫格切图 01",
        list.first()
    ).apply {
        // The first uri seeds the clip, and the rest are appended in order so the clip holds every
        // shared uri.
        list.drop(1).forEach { uri -> addItem(ClipData.Item(uri)) }
    }
    val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
        type = "image/jpeg"
        putParcelableArrayListExtra(Intent.EXTRA_STREAM, java.util.ArrayList(list))
        this.clipData = clipData
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivity(Intent.createChooser(shareIntent, "分享临时切图"))
}
