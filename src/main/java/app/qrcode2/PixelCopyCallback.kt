/*
 * When the activity is finishing or destroyed, the bitmap is recycled and nothing else happens.
 * Otherwise a successful copy becomes previewBitmap, and a failed one is recycled, leaving null.
 * Either way the camera view then stops and the image picker launches.
 */
package app.qrcode2

import android.graphics.Bitmap
import android.view.PixelCopy
import com.dalvovio.feature.qrcode.FastQrScanActivity

class PixelCopyCallback(
    private val activity: FastQrScanActivity,
    private val bitmap: Bitmap,
) : PixelCopy.OnPixelCopyFinishedListener {

    override fun onPixelCopyFinished(copyResult: Int) {
        if (activity.isFinishing || activity.isDestroyed) {
            bitmap.recycle()
            return
        }
        activity.previewBitmap = if (copyResult == PixelCopy.SUCCESS) bitmap else null
        if (copyResult != PixelCopy.SUCCESS) {
            bitmap.recycle()
        }
        activity.cameraView.stop()
        activity.imagePickerLauncher.launch(Unit)
    }
}
