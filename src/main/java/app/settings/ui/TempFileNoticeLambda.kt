/*
 * Shows a short notice that only temporary files created by this app are handled, as medium label
 * text in the secondary accent colour with 12 dp horizontal and 6 dp vertical padding.
 */
package app.settings.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

class TempFileNoticeLambda {
    @Composable
    operator fun invoke() {
        Text(
            "仅处理本应用产生的临时文件",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            color = AppColors.accentSecondary,
            style = MaterialTheme.typography.labelMedium
        )
    }

    companion object {
        @JvmField
        val instance: TempFileNoticeLambda = TempFileNoticeLambda()
    }
}
