/*
 * Opens the system screen that lets this package install unknown apps, using the activity's
 * installLauncher. If launching throws, it shows a toast and closes the activity.
 */
package app.qrcode2

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import com.dalvovio.feature.qrcode.QrApkInstallActivity

internal fun QrApkInstallActivity.requestInstallPermission() {
    runCatching {
        installLauncher.launch(
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:$packageName")),
        )
    }.onFailure {
        Toast.makeText(this, "无法打开安装权限设置", Toast.LENGTH_SHORT).show()
        finish()
    }
}
