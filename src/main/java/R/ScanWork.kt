package R

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.watermark.readSession
import session.CaptureResult
import session.Plan
import session.WatermarkRecord
import java.io.File

/** The camera intent for a new capture session (LaunchCameraWork). */
class CameraLaunch(val intent: Intent, val sessionId: String)

/**
 * Starts a camera session: a new session directory, a content URI for the full-size photo in it,
 * and the session id stored until the camera returns (ScanResultCallback reads it back).
 */
fun LaunchCameraWork(repository: WatermarkRepository): CameraLaunch {
    val session = repository.createSession(Plan.Camera)
    val output = File(session.dir, "camera_original.jpg")
    val uri = FileProvider.getUriForFile(repository.context, repository.fileProviderAuthority, output)
    repository.context.getSharedPreferences("privacy_watermark_camera", Context.MODE_PRIVATE)
        .edit().putString("pending_camera_session_id", session.id).apply()
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
        putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // These grant flags let the camera app write the full-size photo into the URI given as
        // EXTRA_OUTPUT.
        addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    return CameraLaunch(intent, session.id)
}

/**
 * Turns the photo the camera wrote into the session's single page: decoded at most 2560 px,
 * turned upright by its EXIF orientation. Throws when the session or photo is missing.
 */
fun HandleCaptureWork(repository: WatermarkRepository, sessionId: String): CaptureResult {
    val session = readSession(repository, sessionId) ?: throw IllegalStateException("拍照会话已失效")
    val original = File(session.dir, "camera_original.jpg")
    val page = File(session.dir, "page_1.jpg")
    val bitmap = repository.decodeSampled(original, 2560) ?: throw IllegalStateException("无法读取拍摄的照片")
    repository.saveRotatedJpeg(repository.readExifOrientation(original), bitmap, page)
    original.delete()
    val captured = session.copy(pages = listOf(page))
    with(repository) { captured.writeProperties() }
    return captured
}

/** Deletes a saved record: its row and the app's copy of the image (not the album copy). */
suspend fun DeleteScanWork(repository: WatermarkRepository, scan: WatermarkRecord) {
    repository.database.deleteById(scan.id)
    scan.file.parentFile?.deleteRecursively()
}
