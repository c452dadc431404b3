package app.qrcode2

import android.app.Dialog
import android.content.DialogInterface
import com.dalvovio.feature.qrcode.FastQrScanActivity

/** Clears the activity's pending (permission) dialog when that same dialog is dismissed. */
class DismissListener(
    private val activity: FastQrScanActivity,
    private val dialog: Dialog,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        if (activity.pendingDialog === dialog) {
            activity.pendingDialog = null
        }
    }
}
