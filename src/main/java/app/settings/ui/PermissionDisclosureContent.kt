/*
 * Builds the permission transparency page as a stateless composable ColumnScope lambda. It shows
 * an intro card, then a card listing each permission as a PermissionBrief, then a list of runtime
 * capabilities. A closing notice about local-only handling and an 8 dp bottom gap finish the page.
 * All text is fixed, so the companion's shared Instance can serve every caller.
 */
package app.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class PermissionDisclosureContent :
    @Composable
    (ColumnScope) -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) {
        IntroCard(title = "权限透明说明", body = "只在本机读取必要信息。可选权限默认关闭。", accentLine = "不上传")
        // Each PermissionBrief takes five positional strings: display name, Android permission
        // constant or constants, a necessity label (on demand or optional), purpose, and a
        // data-handling note. Entries that apply only on some Android versions state that range
        // inside the constant text, as with notifications from Android 13 and storage writes up to
        // Android 9.
        PermissionListCard(
            listOf(
                PermissionBrief(
                    "查询已安装应用",
                    "QUERY_ALL_PACKAGES",
                    "按需",
                    "你进入应用管理并明确允许后，用于展示列表、详情、权限和 APK 信息",
                    "默认不读取，仅本机处理，可选择暂不使用"
                ),
                PermissionBrief(
                    "前台服务",
                    "FOREGROUND_SERVICE / DATA_SYNC / SPECIAL_USE",
                    "按需",
                    "快传、用户主动下载应用、悬浮窗和探针运行时显示持续通知并保持任务",
                    "不上传"
                ),
                PermissionBrief(
                    "保持设备唤醒",
                    "WAKE_LOCK",
                    "按需",
                    "快传前台任务进行时避免设备休眠导致传输中断",
                    "不读取用户数据"
                ),
                PermissionBrief(
                    "相机",
                    "CAMERA",
                    "可选",
                    "扫码或用户主动拍摄隐私水印照片",
                    "画面仅本机处理"
                ),
                PermissionBrief(
                    "安装应用",
                    "REQUEST_INSTALL_PACKAGES",
                    "可选",
                    "把用户主动接收或下载并校验完成的安装文件交给 Android 系统处理",
                    "不静默安装；用户可在系统界面取消"
                ),
                PermissionBrief(
                    "通知",
                    "POST_NOTIFICATIONS（Android 13 及以上）",
                    "可选",
                    "在快传、应用下载或调试服务运行时展示持续状态，便于用户查看进度并结束任务",
                    "默认不上传；可在系统设置中关闭"
                ),
                PermissionBrief(
                    "悬浮窗",
                    "SYSTEM_ALERT_WINDOW",
                    "可选",
                    "显示调试胶囊，不读取屏幕内容",
                    "用户主动开启"
                ),
                PermissionBrief(
                    "使用情况访问",
                    "PACKAGE_USAGE_STATS",
                    "可选",
                    "识别当前前台应用用于调试定位",
                    "用户主动开启"
                ),
                PermissionBrief(
                    "旧系统相册保存",
                    "WRITE_EXTERNAL_STORAGE（仅 Android 9 及以下）",
                    "按需",
                    "把用户生成的图片保存到相册",
                    "不读取全部相册"
                )
            )
        )
        // Pairs each platform capability name with the reason it is used: FileProvider for
        // temporary file grants when sharing or installing APKs, notifications for probe status,
        // and haptics to confirm a copy.
        InfoListCard(
            title = "运行时能力", items = listOf(
                "FileProvider" to "APK 分享与安装的临时文件授权",
                "通知" to "探针运行状态",
                "触觉反馈" to "复制成功提示"
            )
        )
        NoticeCard(text = "照片、相机画面、扫码内容和快传文件只在你主动使用对应功能时处理，默认保存在本机且不会上传。可选权限可在系统设置中关闭。")
        Spacer(Modifier.height(8.dp))
    }

    /**
     * The class has no fields, so one object can be reused wherever the page is shown.
     */
    companion object {
        val Instance = PermissionDisclosureContent()
    }
}
