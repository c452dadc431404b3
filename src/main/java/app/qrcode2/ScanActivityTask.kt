package app.qrcode2

import com.dalvovio.feature.qrcode.FastQrScanActivity

/** Work posted to the scan activity's main thread; kind 1 is the first-frame handling. */
class ScanActivityTask(
    private val activity: FastQrScanActivity,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> QrScanAction(activity, 6).invoke()
        }
    }
}
