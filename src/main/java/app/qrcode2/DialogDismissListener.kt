/*
 * On dismissal, clears the activity's resultDialog only if it is still this dialog. With
 * resetSelection it also sets dismissable to false.
 */
package app.qrcode2

import android.app.Dialog
import android.content.DialogInterface
import com.dalvovio.feature.qrcode.FastQrScanActivity

class DialogDismissListener(
    private val activity: FastQrScanActivity,
    private val dialog: Dialog,
    private val resetSelection: Boolean,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        if (activity.resultDialog === dialog) {
            activity.resultDialog = null
            if (resetSelection) {
                activity.dismissable = false
            }
        }
    }
}
