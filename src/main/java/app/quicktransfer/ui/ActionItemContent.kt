/*
 * Stores the arguments for one ActionCard and passes them again each time it is invoked as a
 * composable, turning the two Long colors into Color values on every call.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 重组时以捕获的参数重新调用 ActionCard。
 */
internal class ActionItemContent(
    private val title: String,
    private val subtitle: String,
    private val icon: ImageVector,
    private val iconColor: Long,
    private val textColor: Long,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        // Color(Long) reads each value as packed ARGB, so 0xFF000000 is opaque black.
        ActionCard(title, subtitle, icon, Color(iconColor), Color(textColor), onClick, modifier)
    }
}
