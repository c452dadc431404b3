/*
 * Explains guest mode with three sibling Text calls and no container: a heading, a paragraph on
 * the limits of declining and on remote policy page traffic, and a version label.
 */
package privacy.gate

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppColors as PrivacyPalette

internal object PrivacyGateGuestModeInfo {
    @Composable
    operator fun invoke() {
        Text("访客模式说明", color = PrivacyPalette.titleColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
        Text(
            "不同意时可以浏览首页，但不能使用工具、扫描应用或启动调试能力。查看远程协议页面时只会产生页面加载所需的基础网络请求，App 不会额外附加设备型号、Android ID、MAC 地址、应用清单或权限列表。",
            color = PrivacyPalette.bodyColor,
            style = MaterialTheme.typography.bodySmall
        )
        // The version label is a fixed string, not a value read at runtime.
        Text("方舟工具箱 1.2.4", color = PrivacyPalette.versionColor, style = MaterialTheme.typography.labelMedium)
    }
}
