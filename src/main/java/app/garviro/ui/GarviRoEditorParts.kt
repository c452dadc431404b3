package app.garviro.ui

import androidx.compose.foundation.Image
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.foundation.horizontalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.zIndex
import app.homework.ui.ViewModelAction
import app.quicktransfer.ui.ActionsLambda
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.collage.model.CollageImage
import app.collage.model.CollageMode
import app.collage.model.GridSpacing
import app.collage.model.LayoutCatalog
import app.collage.model.RunningState
import app.theme.AppColors
import com.dalvovio.feature.garviro.ui.GarviRoViewModel

/**
 * The editor: the live preview on top, the controls and the image strip below.
 */
@Composable
fun ImmersiveEditorContent(
    modifier: Modifier,
    state: GarviRoState,
    items: List<CollageImage>,
    onResult: (GarviRoResult) -> Unit,
    onOpenAlbum: () -> Unit,
    onPreview: () -> Unit,
    onCancelExport: () -> Unit,
    onAction: (GarviRoViewModel.Action) -> Unit,
    onOrderChange: (List<CollageImage>) -> Unit,
    onTileAction: (GarviRoViewModel.Action.TileAction) -> Unit,
    onRemove: (String) -> Unit,
    onRetry: () -> Unit,
) {
    val scale = remember { mutableFloatStateOf(1f) }
    val isDragging = remember { mutableStateOf(false) }
    Column(modifier.fillMaxSize()) {
        Box(
            Modifier.fillMaxWidth().weight(1f).background(AppColors.surfaceMuted),
            contentAlignment = Alignment.Center,
        ) {
            ImmersivePreviewBody(state.preview, scale, state, onResult)
            val error = state.previewError
            if (error != null) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(error, color = AppColors.textSecondary)
                    TextButton(onClick = onRetry) { Text("重试") }
                }
            }
        }
        ImmersiveEditorBody(
            rememberScrollState(),
            state,
            onAction,
            items,
            onTileAction,
            onOrderChange,
            onResult,
            onPreview,
            onOpenAlbum,
            isDragging,
            onRemove,
            onCancelExport,
        )
    }
}

/**
 * Tabs that switch between the long-image and the grid mode.
 */
@Composable
internal fun modeTabs(mode: CollageMode, onAction: (GarviRoViewModel.Action) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AppColors.surfaceMuted).padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        CollageMode.entries.forEach { entry ->
            val selected = entry == mode
            Surface(
                onClick = { onAction(GarviRoViewModel.Action.SelectMode(entry)) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(10.dp),
                color = if (selected) AppColors.surface else Color.Transparent,
            ) {
                Text(
                    if (entry == CollageMode.Long) "长图拼接" else "宫格拼图",
                    Modifier.padding(vertical = 8.dp),
                    color = if (selected) AppColors.textPrimary else AppColors.textSecondary,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Grid options: the spacing between cells and the number of columns.
 */
@Composable
internal fun gridControls(
    state: GarviRoState,
    items: List<*>,
    onTileAction: (GarviRoViewModel.Action.TileAction) -> Unit,
    onOrderChange: (List<CollageImage>) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("间距", color = AppColors.textSecondary, style = MaterialTheme.typography.labelMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("无间距", "标准间距").forEachIndexed { index, label ->
                val spacing = if (index == 0) GridSpacing.None else GridSpacing.Standard
                Surface(
                    onClick = SelectModeAction(index) { onTileAction(GarviRoViewModel.Action.TileAction.Spacing(it)) },
                    shape = CircleShape,
                    color = AppColors.surfaceMuted,
                ) { GridSpacingLabel(state.config.gridSpacing == spacing, label) }
            }
        }
        Text("布局", color = AppColors.textSecondary, style = MaterialTheme.typography.labelMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            LayoutCatalog.layouts.forEach { layout ->
                Surface(
                    onClick = { onTileAction(GarviRoViewModel.Action.TileAction.Layout(layout)) },
                    shape = CircleShape,
                    color = AppColors.surfaceMuted,
                ) { GridSpacingLabel(state.config.layoutId == layout.id, layout.label) }
            }
        }
        // The order of the cells follows the image order; reversing it is one tap.
        if (items.size >= 2) {
            TextButton(onClick = { onOrderChange(state.images.reversed()) }) { Text("倒序排列") }
        }
    }
}

/**
 * The picked images in order, each with a remove button, followed by the add button. A long press
 * drags a picture to another slot (ReorderDragGesture); the pictures it passes make room, and the
 * drop springs into its slot before the view model's reorder (updateDialogState2, resetDrag).
 */
@Composable
internal fun imageOrderStrip(
    images: List<CollageImage>,
    onResult: (GarviRoResult) -> Unit,
    onPreview: () -> Unit,
    onOpenAlbum: () -> Unit,
    onDraggingChange: (Boolean) -> Unit,
    onRemove: (String) -> Unit,
    onOrderChange: (List<CollageImage>) -> Unit,
) {
    val density = LocalDensity.current
    val haptics = LocalHapticFeedback.current
    // One slot is the 72.dp thumbnail plus the 8.dp spacing.
    val slotPx = with(density) { 80.dp.toPx() }
    val edgePx = with(density) { 64.dp.toPx() }
    val maxEdgeScrollPx = with(density) { 760.dp.toPx() }
    val scrollState = rememberScrollState()
    val draggedId = remember { mutableStateOf<String?>(null) }
    val startIndex = remember { mutableStateOf(-1) }
    val dropIndex = remember { mutableStateOf(-1) }
    val dragOffset = remember { mutableStateOf(0f) }
    val settling = remember { mutableStateOf(false) }
    val pointerX = remember { mutableStateOf(0f) }
    val edgeSpeed = remember { mutableStateOf(0f) }
    val stripWidth = remember { mutableStateOf(0f) }
    val movedTo = remember { mutableStateOf(-1) }
    val onMove = ActionsLambda(onOrderChange, images)
    // The collage's drop has no view-model action of its own: a kind with no call.
    val noAction = ViewModelAction(onOrderChange, 0)
    LaunchedEffect(settling.value) {
        updateDialogState2(settling, onDraggingChange, onMove, noAction, startIndex, dropIndex, draggedId, dragOffset, pointerX, edgeSpeed, movedTo)
    }
    LaunchedEffect(draggedId.value, edgeSpeed.value) {
        edgeScrollCoroutine(scrollState, draggedId, edgeSpeed, dragOffset, images, slotPx, haptics, startIndex, dropIndex)
    }
    // After a drop the moved picture is scrolled into view.
    LaunchedEffect(images) {
        if (movedTo.value >= 0) scrollState.animateScrollTo((movedTo.value * slotPx).toInt())
        movedTo.value = -1
    }
    Row(
        Modifier.fillMaxWidth().onSizeChanged { stripWidth.value = it.width.toFloat() }.horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        images.forEachIndexed { index, image ->
            key(image.id) {
                val isDragged = image.id == draggedId.value
                val from = startIndex.value
                val to = dropIndex.value
                // The pictures between the start and the drop slot move one slot towards the start.
                val slotTarget = when {
                    isDragged -> 0f
                    from < to && index in (from + 1)..to -> -slotPx
                    to in 0 until from && index in to until from -> slotPx
                    else -> 0f
                }
                val slotOffset = animateFloatAsState(slotTarget, if (draggedId.value == null) snap() else spring(dampingRatio = 0.9f, stiffness = 650f), label = "collageSlotOffset")
                val draggedOffset = animateFloatAsState(
                    if (settling.value) (to - from) * slotPx else dragOffset.value,
                    if (settling.value) spring(dampingRatio = 0.88f, stiffness = 650f) else snap(),
                    label = "collageDraggedOffset",
                )
                thumbnailItem(
                    image,
                    index,
                    draggedId.value != null,
                    isDragged,
                    Modifier.zIndex(if (isDragged) 1f else 0f)
                        .graphicsLayer(GraphicsTranslationLambda(isDragged, draggedOffset, slotOffset, 0))
                        .pointerInput(image.id, images) {
                            ReorderDragGesture(image, onDraggingChange, images, index, slotPx, scrollState, haptics, draggedId, startIndex, dropIndex, dragOffset, settling, pointerX, edgeSpeed, onMove, noAction, movedTo, edgePx, maxEdgeScrollPx, stripWidth).invoke(this)
                        }
                        .clickable(enabled = !isDragged, onClick = onPreview),
                    ClearSelectionAction(image, onDraggingChange, onRemove, draggedId, dragOffset, startIndex, dropIndex),
                )
            }
        }
        if (images.size < 9) {
            Surface(onClick = onOpenAlbum, shape = RoundedCornerShape(12.dp), color = AppColors.accentSoft) {
                AddImageButtonContent(images)
            }
        }
    }
}

/**
 * One thumbnail of the strip with its position and a remove button.
 */
@Composable
internal fun thumbnailItem(
    image: CollageImage,
    index: Int,
    onPreview: () -> Unit,
    onRemove: (String) -> Unit,
) {
    Box(Modifier.size(72.dp).clip(RoundedCornerShape(12.dp)).background(AppColors.surfaceMuted).clickable(onClick = onPreview)) {
        thumbnailFace(image, index)
        Icon(
            Icons.Default.Close,
            contentDescription = "移除",
            tint = Color.White,
            modifier = Modifier.align(Alignment.TopEnd).padding(3.dp).size(20.dp)
                .background(Color(0x99000000), CircleShape).clickable { onRemove(image.id) }.padding(2.dp),
        )
    }
}

/** The loaded picture (or its loading / failed state) and its position, inside a thumbnail's box. */
@Composable
internal fun BoxScope.thumbnailFace(image: CollageImage, index: Int) {
    val thumbnail by produceState<GarviRoResult>(GarviRoResult.Loading, image.id) { produceStateLoader(image) }
    val ready = thumbnail as? GarviRoResult.Ready
    DisposableEffect(ready) { onDispose { ready?.bitmap?.recycle() } }
    when (val current = thumbnail) {
        is GarviRoResult.Ready -> Image(
            current.bitmap.asImageBitmap(),
            contentDescription = image.displayName,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        is Failed -> Text(current.message, Modifier.align(Alignment.Center).padding(4.dp), color = AppColors.textSecondary, style = MaterialTheme.typography.labelSmall)
        else -> CircularProgressIndicator(Modifier.size(20.dp).align(Alignment.Center), strokeWidth = 2.dp)
    }
    Text(
        "${index + 1}",
        Modifier.align(Alignment.BottomStart).padding(4.dp).background(Color(0x99000000), CircleShape).padding(horizontal = 6.dp),
        color = Color.White,
        style = MaterialTheme.typography.labelSmall,
    )
}

/**
 * Progress of a running export with a cancel button.
 */
@Composable
internal fun exportProgressCard(state: RunningState, onCancel: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(AppColors.surface).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(state.message, color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold)
        LinearProgressIndicator(
            progress = { state.percent.coerceIn(0, 100) / 100f },
            modifier = Modifier.fillMaxWidth().clip(CircleShape),
            color = AppColors.accent,
        )
        TextButton(onClick = onCancel) { Text("取消生成") }
    }
}

/**
 * A titled message, its title tinted with color.
 */
@Composable
internal fun messageCard(title: String, message: String, color: Color) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(AppColors.surface).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(title, color = color, fontWeight = FontWeight.SemiBold)
        Text(message, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * What the preview area says while there is no preview: pick images, or add one more.
 */
@Composable
internal fun previewEmptyState(count: Int, onResult: (GarviRoResult) -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            when (count) {
                0 -> "还没有图片"
                1 -> "再添加 1 张图片即可预览拼图"
                else -> "长图成品请在生成后查看"
            },
            color = AppColors.textPrimary,
            fontWeight = FontWeight.SemiBold,
        )
        Text("支持 2～9 张图片", color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Label of the confirm button of the selection limit dialog.
 */
@Composable
internal fun SelectionLimitContentHelper() {
    Text("我知道了", Modifier.padding(horizontal = 20.dp, vertical = 10.dp), color = AppColors.textSecondary)
}

/**
 * Cached composable lambdas of the collage screen.
 */
internal object ComposableSingletons2 {
    val topBarActionContent: @Composable () -> Unit = {
        Text("清空", Modifier.padding(horizontal = 12.dp, vertical = 8.dp), color = AppColors.accent)
    }
}
