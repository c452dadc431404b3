package app.valvono.screen

import android.graphics.Bitmap
import androidx.compose.runtime.DisposableEffectResult

/** Frees the preview bitmap once the effect that showed it leaves composition or the bitmap changes. */
internal class BitmapDisposableHandle(
    private val bitmap: Bitmap?,
    private val variant: Int,
) : DisposableEffectResult {
    override fun dispose() {
        bitmap?.takeUnless { it.isRecycled }?.recycle()
    }
}
