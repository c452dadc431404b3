package app.common

import com.dalvovio.feature.qrcode.FastQrScanActivity

/**
 * Posts scanner work to the main thread; kind 10 shows the result dialog for [text], decoded off
 * the main thread from the live camera.
 */
class StatusTextTask(
    private val kind: Int,
    private val activity: FastQrScanActivity,
    private val fromImage: Boolean,
    private val text: String,
) : Runnable {

    override fun run() {
        when (kind) {
            10 -> FastQrScanActivity.showScanResultDialog(activity, text, if (fromImage) 1 else 2)
        }
    }
}
