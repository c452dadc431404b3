/*
 * Draws the stored label as one semibold Text. The invoke operator extends RowScope, so it can
 * only be called with a row-scope receiver.
 */
package app.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** iOS 风格主按钮的内容：半粗体标签。 */
class IosPrimaryButtonContent(
    private val label: String,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = label,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
