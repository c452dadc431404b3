package app.garviro.ui

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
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
 * The picked images in order, each with a remove button, followed by the add button.
 */
@Composable
internal fun imageOrderStrip(
    images: List<CollageImage>,
    onResult: (GarviRoResult) -> Unit,
    onPreview: () -> Unit,
    onOpenAlbum: () -> Unit,
    onDraggingChange: (Boolean) -> Unit,
    onRemove: (String) -> Unit,
) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        itemsIndexed(images, key = { _, image -> image.id }) { index, image ->
            thumbnailItem(image, index, onPreview, onRemove)
        }
        if (images.size < 9) {
            item(key = "add") {
                Surface(onClick = onOpenAlbum, shape = RoundedCornerShape(12.dp), color = AppColors.accentSoft) {
                    AddImageButtonContent(images)
                }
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
