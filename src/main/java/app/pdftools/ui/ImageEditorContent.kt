/*
 * Draws a content block for a column: a header row with a title, the number of source images and a
 * clickable action surface, then the reorderable image strip and a hint line below it. Every shown
 * value is read from the uiState given at construction. User edits go to the view model through
 * method references, and a picked item is written into the selection state that the caller owns.
 * The only thing kept across recompositions is the remembered setter.
 */
package app.pdftools.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.theme.AppColors

import com.dalvovio.feature.pdftools.PdfToolsViewModel

/**
 * Implementing the composable function type lets an instance be passed wherever a ColumnScope
 * content lambda is expected.
 */
class ImageEditorContent(
    private val uiState: PdfToolsState,
    private val viewModel: PdfToolsViewModel,
    private val selection: MutableState<Any?>,
    private val onSurfaceClick: () -> Unit
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives the text column all the row width the Surface does not take.
            Column(modifier = Modifier.weight(1.0f)) {
                Text(
                    "\u9009\u62e9\u56fe\u7247",
                    color = AppColors.primaryText,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                // The count is sourceUris.size, so three URIs render as 3 before the escaped text.
                Text(
                    "${uiState.sourceUris.size} \u5f20\u56fe\u7247 \u00b7 \u957f\u6309\u53ef\u62d6\u52a8\u6392\u5e8f",
                    color = AppColors.secondaryText,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The click handler is supplied by the caller, and the visible content comes from
            // PdfToolsLambdas.
            Surface(
                onClick = onSurfaceClick,
                shape = RoundedCornerShape(14.dp),
                color = AppColors.actionSurface,
                content = PdfToolsLambdas.imageEditorActionContent
            )
        }
        Spacer(Modifier.height(12.dp))
        val mutableState = this.selection
        // Remembered per state so the strip gets a stable click callback
        val stateSetter = remember(mutableState) { { value: Any? -> mutableState.value = value } }
        // Moves, rotations and removals go straight to the view model as bound method references,
        // and stateSetter only stores whatever value the strip hands it.
        ImageOrderStrip(
            this.uiState.sourceUris,
            this.uiState.rotations,
            this.uiState.excluded,
            this.uiState.excludedByText,
            this.viewModel::moveImage,
            this.viewModel::rotateImage,
            this.viewModel::removeImage,
            stateSetter
        )
        Spacer(Modifier.height(8.dp))
        Text(
            "\u70b9\u51fb\u56fe\u7247\u53ef\u9884\u89c8\uff0c\u53f3\u4e0a\u89d2\u53ef\u5220\u9664\uff1b\u5de6\u53f3\u62d6\u52a8\u53ef\u4ee5\u8c03\u6574\u987a\u5e8f\u3002",
            color = AppColors.secondaryText,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
