/*
 * Renders the editor's crop area: a preview canvas whose height follows the grid spec's aspect
 * ratio, a gesture hint with a reset button, and, when a tile size estimate exists, that size with
 * a quality label. Every part reads from the same ImageGridUiState. Because invoke is a
 * ColumnScope extension, it must be called from inside a Column.
 */
package app.imagegrid.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.homework.ui.EditorActions
import app.settings.actions.ViewModelAction

internal class EditorHintContent(
    private val editorState: ImageGridUiState,
    private val actions: EditorActions,
    private val onReset: ViewModelAction
) {
    /**
     * The canvas aspect ratio is aspectWidth / aspectHeight as floats, so a 3:4 spec gives 0.75
     * and the canvas comes out taller than it is wide.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // 裁剪预览
        GridCropCanvas(
            uiState = editorState,
            actions = actions,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(editorState.spec.aspectWidth.toFloat() / editorState.spec.aspectHeight.toFloat())
        )

        // 手势提示 + 重置
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = "双指缩放、拖动调整，双击重置",
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.labelMedium
            )
            TextButton(onClick = onReset) { Text("重置") }
        }

        // Both estimated sides must be positive, so a zero estimate hides this line.
        if (editorState.estimatedTileWidth > 0 && editorState.estimatedTileHeight > 0) {
            val minDim = minOf(
                editorState.estimatedTileWidth, editorState.estimatedTileHeight
            )
            // The tier comes from the shorter side: 1080×1440 gives 1080, the top label; 800×1200
            // gives 800, the middle label; 600 falls below 720.
            val qualityLabel =
                if (minDim >= 1080) "高清" else if (minDim >= 720) "清晰" else "分辨率较低"
            // The colour uses only the 720 cut, so both upper tiers show success and only the
            // lowest shows warning.
            Text(
                text = "预计单张 ${editorState.estimatedTileWidth} × ${editorState.estimatedTileHeight} · $qualityLabel",
                color = if (minDim >= 720) AppColors.success else AppColors.warning,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}
