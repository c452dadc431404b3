/*
 * Binds a bitmap to a callback so that invoking this function later passes that bitmap.
 */
package app.qrcode.ui

import android.graphics.Bitmap

/**
 * 功能说明：无参 lambda，调用传入的 Bitmap 回调
 *
 */
class BitmapCallbackAction(
    private val callback: (Bitmap) -> Unit,
    private val bitmap: Bitmap,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        callback(bitmap)
    }
}
