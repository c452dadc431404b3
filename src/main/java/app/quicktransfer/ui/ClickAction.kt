package app.quicktransfer.ui

import android.content.Context
import android.content.Intent
import android.provider.Settings
import monitor.ui.openOverlaySettings

/**
 * Opens a system page from [context]; [kind] picks it: 4 WeChat (to publish the saved images),
 * 5 and 7 accessibility settings, 6 this app's overlay permission, 8 usage access, others Wi-Fi.
 */
class ClickAction(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> context.packageManager.getLaunchIntentForPackage("com.tencent.mm")
                ?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            5, 7 -> context.startActivity(
                Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            6 -> openOverlaySettings(context)
            8 -> context.startActivity(
                Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            else -> context.startActivity(
                Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}

/** Start/stop button action: a running [active] probe is stopped, else started. */
class ToggleAction(
    private val active: Boolean,
    private val onStop: () -> Unit,
    private val onStart: () -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (active) onStop() else onStart()
    }
}
