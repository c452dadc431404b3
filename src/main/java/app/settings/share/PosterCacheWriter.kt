/*
 * Writes the poster bitmap as a full-quality PNG into a share_app folder under the app cache, on
 * the IO dispatcher, and returns that file.
 */
package app.settings.share

import android.graphics.Bitmap
import com.dalvovio.feature.settings.share.ShareAppViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PosterCacheWriter(
    private val viewModel: ShareAppViewModel,
    private val bitmap: Bitmap,
) {
    suspend fun write(): File = withContext(Dispatchers.IO) {
        val directory = File(viewModel.context.cacheDir, "share_app").apply { mkdirs() }
        // The millisecond timestamp gives each call its own file name.
        val file = File(directory, "poster_${System.currentTimeMillis()}.png")
        file.outputStream().use { output ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        }
        file
    }
}
