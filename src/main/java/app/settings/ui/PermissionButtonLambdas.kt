package app.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Card content of the probe settings screen. */
internal object PermissionButtonLambdas {
    /** The note under the permission card: what the probe is for and that it stays on the device. */
    val productNote: @Composable ColumnScope.() -> Unit = {
        Text(
            "用于定位前台页面、审计签名和辅助测试排查。Activity 探针仅本机运行，不读取屏幕内容。",
            color = bodyColor,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
