/*
 * Routes scan-screen button clicks by kind. Close and cancel-download reset the download state
 * and, unless motionDisabledLogged is set, refresh the camera. Cancel-download also removes the
 * tracked download and its preference entry. Kind 2 calls closeScanner, and any other kind
 * dismisses the result dialog.
 */
package app.qrcode2

import android.app.DownloadManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.dalvovio.feature.qrcode.FastQrScanActivity

class ScanActionClickListener(
    private val activity: FastQrScanActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            ScanActionClickListener.KIND_CLOSE -> {
                activity.resetDownloadState()
                // motionDisabledLogged works as a one-shot skip: when set, this click leaves the
                // camera alone and only clears the flag.
                if (!activity.motionDisabledLogged) {
                    activity.refreshCameraState()
                }
                activity.motionDisabledLogged = false
            }
            ScanActionClickListener.KIND_CANCEL_DOWNLOAD -> {
                // A negative downloadId skips the DownloadManager and preferences cleanup, but the
                // reset and the toast still run.
                if (activity.downloadId >= 0L) {
                    val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    manager.remove(activity.downloadId)
                    val prefs = activity.applicationContext.getSharedPreferences(
                        "qr_apk_downloads",
                        Context.MODE_PRIVATE,
                    )
                    val downloadKey = activity.downloadId.toString()
                    // Entries are keyed by the id as a decimal string. commit writes synchronously
                    // before the state is reset.
                    if (prefs.getBoolean(downloadKey, false)) {
                        prefs.edit().remove(downloadKey).commit()
                    }
                }
                activity.resetDownloadState()
                Toast.makeText(activity, "已取消下载", Toast.LENGTH_SHORT).show()
                if (!activity.motionDisabledLogged) {
                    activity.refreshCameraState()
                }
                activity.motionDisabledLogged = false
            }
            ScanActionClickListener.KIND_DETECT_HERE -> {
                activity.closeScanner()
            }
            else -> {
                // markDismissed is the inverse of dismissable, so dismissable false passes true.
                activity.dismissResultDialog(markDismissed = !activity.dismissable)
            }
        }
    }

    private companion object {
        const val KIND_CLOSE = 0
        const val KIND_CANCEL_DOWNLOAD = 1
        const val KIND_DETECT_HERE = 2
    }
}
