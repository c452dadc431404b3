package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class LongColorComposable(
    private val modifier: Modifier,
    private val color: Long,
    private val changed: Int,
) {

    @Composable
    operator fun invoke() {
        // The raw Long holds the packed Color value.
        skeletonLine(modifier, Color(color.toULong()))
    }
}
