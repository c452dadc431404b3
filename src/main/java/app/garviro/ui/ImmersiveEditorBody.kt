/*
 * Builds the scrollable editor column from the top down: mode tabs, grid controls when they apply,
 * the draggable image order strip, then one status card chosen from the collage state. Drag
 * changes are written into the caller's isDragging holder, and all user actions leave through the
 * passed callbacks.
 */
package app.garviro.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.collage.model.CollageImage
import app.collage.model.CollageMode
import app.collage.model.FailedState
import app.collage.model.RunningState
import app.collage.model.SuccessState
import app.theme.AppColors
import com.dalvovio.feature.garviro.ui.GarviRoViewModel

@Composable
fun ImmersiveEditorBody(
    scrollState: ScrollState,
    state: GarviRoState,
    onAction: (GarviRoViewModel.Action) -> Unit,
    items: List<CollageImage>,
    onTileAction: (GarviRoViewModel.Action.TileAction) -> Unit,
    onOrderChange: (List<CollageImage>) -> Unit,
    onResult: (GarviRoResult) -> Unit,
    onPreview: () -> Unit,
    onOpenAlbum: () -> Unit,
    isDragging: MutableState<Boolean>,
    onRemove: (String) -> Unit,
    onCancelExport: () -> Unit,
) {
    // Scrolling is applied before padding, so the padding scrolls along with the content.
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(scrollState).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        modeTabs(state.config.mode, onAction)
        // Grid controls appear only in Grid mode with at least two images; a single image or any
        // other mode skips them.
        if (state.config.mode == CollageMode.Grid && state.images.size >= 2) {
            gridControls(state, items, onTileAction, onOrderChange)
        }
        // Remembered per isDragging holder, so the strip gets the same lambda across
        // recompositions.
        val onDraggingChange = remember(isDragging) { { dragging: Boolean -> isDragging.value = dragging } }
        imageOrderStrip(state.images, onResult, onPreview, onOpenAlbum, onDraggingChange, onRemove, onOrderChange)
        // Running shows export progress with a cancel action, Failed shows an error card and
        // Success shows nothing. Any other state shows a warning card only when the render plan
        // has a downgrade reason.
        when (val result = state.collageState) {
            is RunningState -> exportProgressCard(result, onCancelExport)
            is FailedState -> messageCard("导出未完成", result.message, AppColors.error)
            is SuccessState -> Unit
            else -> state.renderPlan?.downgradeReason?.let { messageCard("尺寸已优化", it, AppColors.warning) }
        }
    }
}
