/*
 * Starts an activity-result launcher whose input depends on kind: 2 sends an array holding the PDF
 * MIME type, 5 logs an analytics event and sends Unit, and any other value sends Unit.
 */
package app.valvono.screen

import app.qrcode.AnalyticsHolder
import androidx.activity.compose.ManagedActivityResultLauncher

class LaunchPickerAction(
    private val launcher: ManagedActivityResultLauncher<Any?, *>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> {
                launcher.launch(arrayOf("application/pdf"))
            }
            5 -> {
                // When no analytics callback is set, logging is skipped but the launch still
                // happens.
                AnalyticsHolder.analytics?.invoke("image_grid_album_select_click", emptyMap())
                launcher.launch(Unit)
            }
            else -> launcher.launch(Unit)
        }
    }
}
