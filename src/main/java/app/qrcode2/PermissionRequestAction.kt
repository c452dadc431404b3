/*
 * Shows a full-screen dialog explaining that the downloaded app can only be installed after the
 * user allows this app to install unknown apps in system settings.
 */
package app.qrcode2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.InstallMobile
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppColors
import app.theme.showActionDialog
import com.dalvovio.feature.qrcode.QrApkInstallActivity

@Composable
internal fun QrApkInstallActivity.InstallPromptContent() {
    Box(modifier = Modifier.fillMaxSize()) {
        // Dismissing finishes the activity without installing. Confirming calls
        // requestInstallPermission, which leaves the activity running unless the settings screen
        // fails to open.
        showActionDialog(
            title = "安装已下载的应用",
            message = "应用已经下载完成。接下来需要在系统设置中允许方舟工具箱安装应用，返回后会自动打开安装页面，最后由你确认安装。",
            confirmText = "去开启权限",
            onConfirm = { requestInstallPermission() },
            onDismiss = { finish() },
            icon = Icons.Default.InstallMobile,
            iconTint = AppColors.dialogIconTint,
            accentColor = AppColors.dialogAccent,
            dismissText = "暂不安装",
        )
    }
}
