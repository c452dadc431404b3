/*
 * Click handler for the settings screen, where kind picks one of two jobs. Kind 0 logs the held
 * permission state. It then asks the user for overlay permission, or starts the floating window
 * service in the foreground if permission is already granted. Any other kind clears the held state
 * and then opens this app's page in system settings.
 */
package app.settings.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState
import com.dalvovio.feature.floating.service.FloatingWindowService
import logging.AppLogger

class OverlayPermissionAction(
    private val context: Context,
    private val permissionState: MutableState<Boolean>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                AppLogger.setTag("SettingsDebug")
                AppLogger.logArgs(arrayOf<Any?>(permissionState.value))
                // Without overlay permission, send the user to grant it; otherwise start the floating window
                if (!Settings.canDrawOverlays(context)) {
                    // NEW_TASK is needed because the context may not be an activity, and the
                    // package URI opens the permission page for this app only.
                    context.startActivity(
                        Intent(
                            "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:${context.packageName}")
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                } else {
                    context.startForegroundService(Intent(context, FloatingWindowService::class.java))
                }
            }
            else -> {
                permissionState.value = false
                context.startActivity(
                    Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        .setData(Uri.parse("package:${context.packageName}"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }
    }
}
