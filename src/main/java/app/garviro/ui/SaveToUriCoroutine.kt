/*
 * Writes a finished collage file out and returns the resulting Uri. Below Android Q it copies into
 * a caller-chosen uri. From Q onward it saves to the gallery and returns the Uri that call
 * produces.
 */
package app.garviro.ui

import android.net.Uri
import android.os.Build
import app.collage.model.CollageResult
import app.image.importer.CopyUriToFile
import app.image.importer.SaveImageToGallery
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveToUriCoroutine(
    private val viewModel: GarviRoViewModel,
    private val target: CollageResult,
    private val uri: Uri?,
) {
    suspend operator fun invoke(): Uri? {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // A null uri below Q throws IllegalArgumentException with this message before any copy
            // starts.
            val requiredUri = requireNotNull(uri) { "请选择保存位置" }
            withContext(Dispatchers.IO) {
                (CopyUriToFile(viewModel.dispatcher, requiredUri, target.file, null) as suspend CoroutineScope.() -> Long)(this)
            }
            requiredUri
        } else {
            withContext(Dispatchers.IO) {
                (SaveImageToGallery(viewModel.dispatcher, target.file, null) as suspend CoroutineScope.() -> Uri)(this)
            }
        }
    }
}
