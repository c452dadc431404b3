/*
 * Shows the pre-consent disclosure as a semibold heading, a run of bullet lines each passed to
 * guideLine, and a muted closing paragraph on what is not uploaded. It holds no state and emits
 * its children straight into the caller's layout, so spacing and scrolling come from the caller.
 */
package privacy.gate

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppColors as PrivacyPalette

internal object PrivacyGateDataNotice {
    @Composable
    operator fun invoke() {
        Text("我们会在你同意后使用以下信息", color = PrivacyPalette.titleColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        // Each guideLine call covers one kind of data use and what triggers it, either consent or
        // a user action; call order is display order.
        guideLine("读取本机已安装应用的应用名、包名、版本号、安装/更新时间、权限列表、APK 大小和 APK 路径，用于应用列表、搜索筛选、详情和权限洞察。")
        guideLine("你主动点击 APK 提取或分享后，才会读取对应 APK 文件，并保存到本 App 专用归档目录或授予临时分享权限。")
        guideLine("你主动开启 Activity 探针并授权悬浮窗、使用情况访问后，才会识别当前前台应用包名；不会读取屏幕内容、输入内容、聊天内容或密码。")
        guideLine("版本更新检查只在同意后执行，且不会上传本机应用清单、APK 文件或权限列表。")
        guideLine("只有明确同意《隐私政策》和《用户协议》后才会初始化友盟与 GroMore 广告 SDK；未同意前不会调用 SDK、请求广告或上报统计事件。")
        guideLine("同意后，广告 SDK（穿山甲 GroMore）会读取设备标识符（含匿名设备标识符 OAID），用于广告投放、广告反作弊与效果统计；未同意前不会读取。")
        // Muted color and medium weight set this closing statement apart from the list above.
        Text(
            "除隐私政策列明的统计分析和用户主动触发的功能外，我们不会上传应用清单、APK 文件、权限列表、通讯录、短信、照片、位置、录音、摄像头画面、账号密码和支付信息。",
            color = PrivacyPalette.bodyMutedColor,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
