/*
 * Two-argument callbacks bound to the scan activity, each returning Unit. Kind 0 reads the second
 * number as the bottom of the scan frame and moves the status text 16dp below it. Any other kind
 * takes the scanned string: on the main thread it shows the result dialog, and otherwise it posts
 * a StatusTextTask.
 */
package app.qrcode2

import android.os.Looper
import android.widget.FrameLayout
import app.common.StatusTextTask
import com.dalvovio.feature.qrcode.FastQrScanActivity

class QrScanCallbacks(
    val activity: FastQrScanActivity,
    val kind: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                (p1 as Number).toFloat()
                val cropBottom = (p2 as Number).toFloat()
                // Keep the status text just below the scan frame
                activity.scanStatusText.run {
                    val margins = layoutParams as FrameLayout.LayoutParams
                    // If dpToPx(16) returns 48, a cropBottom of 600.5 gives a target of 648.
                    // Layout params are reassigned only when the margin changes, which avoids a
                    // layout request on every callback.
                    val targetTopMargin = ((cropBottom + activity.dpToPx(16)).toInt())
                    if (margins.topMargin != targetTopMargin) {
                        margins.topMargin = targetTopMargin
                        layoutParams = margins
                    }
                }
            }
            else -> {
                val text = p1 as String
                (p2 as Number).toLong()
                // Off the main thread, no dialog is shown; the text is posted as a StatusTextTask
                // instead.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    FastQrScanActivity.showScanResultDialog(activity, text, 2)
                } else {
                    activity.mainHandler.post(StatusTextTask(10, activity, false, text))
                }
            }
        }
        return Unit
    }
}
