/*
 * Sets the rationale flag and then starts an activity-result launcher, with kind choosing the
 * input: the camera permission for 0 and 7, an array holding the PDF MIME type for 2 and 6, Unit
 * for 1, 4 and 5, and the write-storage permission for 3 and any other value. The launcher's
 * contract must accept the input its kind sends.
 */
package app.valvono.screen

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import app.qrcode.AnalyticsHolder

class PermissionLauncherAction(
    private val launcher: ManagedActivityResultLauncher<Any?, *>,
    private val showRationale: androidx.compose.runtime.MutableState<Boolean>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                showRationale.value = false
                launcher.launch(Manifest.permission.CAMERA)
            }
            1 -> {
                showRationale.value = false
                launcher.launch(Unit)
            }
            2 -> {
                showRationale.value = false
                launcher.launch(arrayOf("application/pdf"))
            }
            3 -> {
                showRationale.value = false
                launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            4 -> {
                // Kind 4 also logs an analytics event before launching; the event is skipped if no
                // analytics callback is set.
                AnalyticsHolder.analytics?.invoke("pdf_choose_images_click", emptyMap())
                showRationale.value = false
                launcher.launch(Unit)
            }
            5 -> {
                // Kind 5 is the only one that sets the flag to true rather than clearing it before
                // launching.
                showRationale.value = true
                launcher.launch(Unit)
            }
            6 -> {
                showRationale.value = false
                launcher.launch(arrayOf("application/pdf"))
            }
            7 -> {
                showRationale.value = false
                launcher.launch(Manifest.permission.CAMERA)
            }
            else -> {
                showRationale.value = false
                launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }
}
