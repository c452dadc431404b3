package app.quicktransfer.ui

import android.net.Uri

/** Media picked on the quick-transfer screens; reset() clears it when a batch is closed. */
internal object MediaPickHolder {
    val pickedUris: MutableList<Uri> = mutableListOf()

    fun reset() {
        pickedUris.clear()
    }
}
