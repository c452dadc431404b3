package com.dalvovio.feature.qrcode

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.InstallMobile
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppColors
import app.theme.showActionDialog

/**
 * Shown by QrApkInstallActivity while the app may not install packages yet: confirming hands the
 * APK to the system installer (which asks for the permission), dismissing closes without
 * installing. Same prompt as InstallPromptContent.
 */
@Composable
internal fun ApkPermissionSheet(onGrant: () -> Unit, onCancel: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize()) {
        showActionDialog(
            title = "安装已下载的应用",
            message = "应用已经下载完成。接下来需要在系统设置中允许方舟工具箱安装应用，返回后会自动打开安装页面，最后由你确认安装。",
            confirmText = "去开启权限",
            onConfirm = onGrant,
            onDismiss = onCancel,
            icon = Icons.Default.InstallMobile,
            iconTint = AppColors.dialogIconTint,
            accentColor = AppColors.dialogAccent,
            dismissText = "暂不安装",
        )
    }
}
