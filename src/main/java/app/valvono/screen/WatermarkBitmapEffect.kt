/*
 * Ties a handle to the bitmap, recreated whenever the bitmap changes but not when the variant
 * does.
 */
package app.valvono.screen

import android.graphics.Bitmap
import androidx.compose.runtime.Composable

@Composable
internal fun WatermarkBitmapEffect(bitmap: Bitmap?, variant: Int) {
    androidx.compose.runtime.DisposableEffect(bitmap) {
        BitmapDisposableHandle(bitmap, variant)
    }
}
