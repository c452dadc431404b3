/*
 * Fills a shared bitmap state from the loader only while it is still null, so an image already
 * shown is not fetched again.
 */
package applist.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import app.list.ImageLoader

private suspend inline fun ImageLoadSuspend(
    loader: ImageLoader,
    path: String,
    size: Long,
    placeholder: Drawable?,
    bitmapState: MutableState<Bitmap?>
) {
if(bitmapState.value == null){
    // A null result leaves the state empty, so the next call tries again.
    bitmapState.value = loader.load(path, size, placeholder)
}
}
