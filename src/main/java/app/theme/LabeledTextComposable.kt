/*
 * Holds a text, its text and background colors and a modifier. When invoked as a composable, it
 * passes the same four arguments, in the same order, to one of two targets.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import applist.ui.ArchiveTag

class LabeledTextComposable(
    val text: String,
    private val textColor: Color,
    private val backgroundColor: Color,
    private val modifier: Modifier,
    private val changed: Int,
    private val flags: Int,
    private val kind: Int,
) {

    @Composable
    operator fun invoke() {
        // Kind 0 draws pill; any other kind draws ArchiveTag.
        when (kind) {
            0 -> pill(
                this.text,
                textColor,
                backgroundColor,
                modifier
            )

            else -> ArchiveTag(
                this.text,
                textColor,
                backgroundColor,
                modifier
            )
        }

    }
}
