/*
 * Shows the title in semi-bold, switching from the grid-cutting title to the result title once the
 * UI state's showResult flag is set.
 */
package app.imagegrid.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight

class TitleTextContent(
    private val titleState: State<ImageGridUiState>
) {
    @Composable
    operator fun invoke() {
        Text(
            text = if (titleState.value.showResult) "切图结果" else "九宫格切图",
            fontWeight = FontWeight.SemiBold
        )
    }
}
