package app.util

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View

/** One confirming vibration on a view. */
object HapticFeedbackHelper {
    /** Returns whether the view delivered the feedback. */
    fun perform(view: View): Boolean {
        val constant = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            HapticFeedbackConstants.CONFIRM
        } else {
            HapticFeedbackConstants.VIRTUAL_KEY
        }
        return view.performHapticFeedback(constant)
    }
}
