/*
 * Loads a cover bitmap on the IO dispatcher and puts it into both the Compose state and an
 * LruCache keyed by coverRevision. It returns at once if bitmapState already holds a bitmap. If
 * the load throws, bitmapState is left unchanged and loadingState is set to true.
 */
package app.homework.ui

import android.graphics.Bitmap
import android.util.LruCache
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun CoverBitmapLoader(
    bitmapState:MutableState<Bitmap?>,
    loadingState:MutableState<Boolean>,
    coverFile:File?,
    coverRevision:Int,
    cache:LruCache<Int,Bitmap>,
){
    if (bitmapState.value!=null)return
    loadingState.value=false
    val result=withContext(Dispatchers.IO){
        runCatching{
            loadCoverBitmap(coverFile,coverRevision)
        }
    }
    result.getOrNull()?.let{
        cache.put(coverRevision,it)
        bitmapState.value=it
    }
    if (result.exceptionOrNull() != null) {
        loadingState.value = true
    }
}
