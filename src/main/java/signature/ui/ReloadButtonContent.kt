/*
 * Renders the padded 重新加载 label inside a reload button, using the bold text color.
 */
package signature.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 卡片内“重新加载”按钮的文字 */
internal class ReloadButtonContent : @Composable (ColumnScope) -> Unit {
    @Composable override fun invoke(scope: ColumnScope) {
        Text(
            "重新加载",
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            color = boldTextColor,
        )
    }
    /**
     * One shared instance serves every call site, since the class holds no state.
     */
    companion object { @JvmField val instance = ReloadButtonContent() }
}
