package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.AppColors

/**
 * 按钮文字
 */
@Composable
fun RowScope.ButtonLabelContent2(kind: Int, enabled: Boolean, loading: Boolean) {
    // Kind 0 shows end in danger colour when enabled, otherwise change, accented only while
    // loading.
    when (kind) {
        0 -> {
            Text(
                if (enabled) "结束" else "更换",
                color = if (enabled) AppColors.Danger else if (loading) AppColors.Accent else AppColors.Muted,
            )
        }

        else -> {
            // Other kinds show not yet open when disabled, and checking while loading.
            Text(
                if (!enabled) "暂未开放" else if (loading) "检查中" else "检查",
            )
        }
    }
}
