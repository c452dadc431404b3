package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class LongColorComposable(
    private val modifier: Modifier,
    private val color: Long,
    private val changed: Int,
) {

    @Composable
    operator fun invoke() {
        // The colour is passed on as a raw Long without conversion.
        skeletonLine(modifier, color)
    }
}
