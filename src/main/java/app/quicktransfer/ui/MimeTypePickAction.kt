/*
 * Turns kind into MIME type filters for the callback: 0 images, 1 videos, 2 anything, any other
 * value package archives or octet-stream.
 */
package app.quicktransfer.ui

class MimeTypePickAction(val index: (Array<String>) -> Unit, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> index.invoke(arrayOf("image/*"))
            1 -> index.invoke(arrayOf("video/*"))
            2 -> index.invoke(arrayOf("*/*"))
            else -> index.invoke(arrayOf("application/vnd.android.package-archive", "application/octet-stream"))
        }
    }
}
