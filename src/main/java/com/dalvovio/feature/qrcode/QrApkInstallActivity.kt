/*
 * Installs an APK whose URI string arrives in the apk_uri extra. Without a URI the activity ends
 * at once. If the app may already request package installs, the system installer opens right away.
 * Otherwise a Compose permission sheet is shown: its grant action leads to the same install path,
 * and its cancel action ends the activity.
 */
package com.dalvovio.feature.qrcode

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import app.theme.AppTheme

/**
 * APK 安装流程：引导用户授权「允许安装未知应用」并拉起系统安装器。
 */
class QrApkInstallActivity : ComponentActivity() {

    private var apkUri: Uri? = null

    internal val installLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { _ -> finish() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uriString = intent.getStringExtra("apk_uri")
        apkUri = if (uriString != null) Uri.parse(uriString) else null

        if (apkUri == null) {
            finish()
            return
        }

        // Checked only once in onCreate; the sheet's grant action calls installApk without
        // checking again.
        if (!packageManager.canRequestPackageInstalls()) {
            enableEdgeToEdge(
                statusBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
                navigationBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            )
            setContent {
                AppTheme {
                    ApkPermissionSheet(onGrant = { installApk() }, onCancel = { finish() })
                }
            }
        } else {
            installApk()
        }
    }

    private fun installApk() {
        val uri = apkUri ?: run { finish(); return }

        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // The read grant lets the installer read the content behind the URI.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        runCatching { startActivity(intent) }.onFailure {
            Toast.makeText(this, "无法打开系统安装器", Toast.LENGTH_SHORT).show()
        }
        // Reached whether or not the installer started; a failure only adds the toast.
        finish()
    }
}
