/*
 * Draws the label as a Text in a RowScope. The enabled flag is a constructor value, so a changed
 * state needs a new instance.
 */
package app.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** iOS 风格次要按钮的内容：标签颜色随是否可用而变。 */
class IosSecondaryButtonContent(private val label: String, private val enabled: Boolean) {

    @Composable
    operator fun RowScope.invoke() {
        Text(
            label,
            color = if (enabled) AppColors.enabledText else AppColors.disabledText
        )
    }
}
