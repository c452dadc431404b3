/*
 * Stores images picked for nine-grid cutting as private files and keeps recent projects as one
 * JSON array in SharedPreferences. loadSelection copies an image to a random-named .img file with
 * a .name sidecar that holds its display name. saveProject keys each entry by that file's path,
 * and loadDraft and removeProject find entries by their id. Trimming the list past MAX_PROJECTS,
 * removeProject and prepare all delete source files; prepare removes copies that no entry
 * references once they are older than a minute. A picked image that is never saved as a project is
 * therefore cleared by a later prepare.
 */
package projects

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import app.imagegrid.model.DraftEntry
import app.imagegrid.model.ExportMode
import app.imagegrid.model.ExportOutcome
import app.imagegrid.model.ExportSpec
import app.imagegrid.model.GridSelection
import app.imagegrid.model.GridSettings
import app.imagegrid.ui.SplitProjectEntry
import java.io.File
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the images picked for nine-grid cutting and the recent projects made from them.
 *
 * Picked images are copied under filesDir/image_grid/sources; a project records its source file
 * with the grid settings and how it last ended, newest first, at most MAX_PROJECTS of them.
 */
class ImageGridRepository(private val context: Context) {
    /**
     * The whole project list is held as a single string under KEY_PROJECTS in this preferences
     * file.
     */
    private val prefs = context.getSharedPreferences("image_grid_projects", Context.MODE_PRIVATE)
    /**
     * The File is rebuilt on each access. Callers run mkdirs before writing, because the folder
     * may not exist yet.
     */
    private val sourceDir: File get() = File(context.filesDir, "image_grid/sources")

    /** Creates the folders and removes copied images that no project refers to any more. */
    fun prepare() {
        sourceDir.mkdirs()
        // Each project path is kept together with its "$path.name" sidecar, so a project's
        // display-name file survives cleanup along with its image.
        val used = readProjects().map { it.optString("path") }.flatMap { listOf(it, "$it.name") }.toSet()
        // The one-minute age check spares an image that loadSelection copied just now but
        // saveProject has not yet recorded. listFiles returns null when the folder cannot be read,
        // and the cleanup is then skipped.
        sourceDir.listFiles()?.filter { it.absolutePath !in used && it.lastModified() < System.currentTimeMillis() - 60_000 }
            ?.forEach { it.delete() }
    }

    /** Copies the picked image into the app and reads its upright size. */
    fun loadSelection(uri: Uri): GridSelection {
        sourceDir.mkdirs()
        val name = displayName(uri)
        val target = File(sourceDir, UUID.randomUUID().toString() + ".img")
        val input = context.contentResolver.openInputStream(uri) ?: throw IllegalStateException("无法打开图片")
        // use closes both streams even when the copy fails. The target file is fully written
        // before it is decoded.
        input.use { stream -> target.outputStream().use { stream.copyTo(it) } }
        try {
            // The .name sidecar is written only after decoding succeeds. On any failure the copied
            // image is deleted and the error is rethrown, so no unusable file stays behind.
            return selectionOf(target).also { File(target.absolutePath + ".name").writeText(name) }
        } catch (error: Exception) {
            target.delete()
            throw error
        }
    }

    /** A new file for a camera photo, as a FileProvider uri the camera app can write to. */
    fun createCaptureUri(): Uri {
        val dir = File(context.cacheDir, "image_grid/capture").apply { mkdirs() }
        val file = File(dir, "capture_" + System.currentTimeMillis() + ".jpg")
        // The file itself is not created here; the camera app writes it through the uri. The
        // authority must match a FileProvider the app declares.
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }

    private fun selectionOf(file: File): GridSelection {
        // inJustDecodeBounds reads only the image size and allocates no pixels, so even a large
        // photo is cheap to measure.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw IllegalArgumentException("无法识别的图片格式")
        // An unreadable EXIF block counts as no rotation.
        val rotation = runCatching { ExifInterface(file.absolutePath).rotationDegrees }.getOrDefault(0)
        // For 90 and 270 degrees the stored width and height are swapped; for example, a 4000x3000
        // image with rotation 90 is reported as 3000 wide and 4000 tall.
        val swap = rotation == 90 || rotation == 270
        return GridSelection(
            uri = Uri.fromFile(file),
            file = file,
            width = if (swap) bounds.outHeight else bounds.outWidth,
            height = if (swap) bounds.outWidth else bounds.outHeight,
            rotationDegrees = rotation,
        )
    }

    private fun displayName(uri: Uri): String =
        runCatching {
            // Any query failure, an empty cursor or a null name falls back to the default label.
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        }.getOrNull() ?: "图片"

    /** Records the project of this image (one per source file) with its settings, newest first. */
    fun saveProject(
        image: GridSelection,
        spec: ExportSpec,
        mode: ExportMode,
        settings: GridSettings,
        outcome: ExportOutcome,
    ) {
        val path = image.file.absolutePath
        val projects = readProjects()
        val existing = projects.firstOrNull { it.optString("path") == path }
        val entry = JSONObject()
            .put("id", existing?.optString("id") ?: UUID.randomUUID().toString())
            .put("name", File("$path.name").takeIf { it.exists() }?.readText() ?: image.file.name)
            .put("path", path)
            .put("spec", spec.name)
            .put("mode", mode.name)
            .put("scale", settings.scale.toDouble())
            .put("offsetX", settings.offsetX.toDouble())
            .put("offsetY", settings.offsetY.toDouble())
            .put("outcome", outcome.name)
            .put("updatedAt", System.currentTimeMillis())
        // The new or updated entry goes first and any older entry for the same path is dropped.
        // For example, with 10 stored projects and a new path, the list grows to 11, the last
        // one's files are deleted, and 10 are written.
        val kept = listOf(entry) + projects.filter { it.optString("path") != path }
        kept.drop(MAX_PROJECTS).forEach { deleteSource(it.optString("path")) }
        writeProjects(kept.take(MAX_PROJECTS))
    }

    /** Same as saveProject; used for the draft kept while editing. */
    fun saveDraft(
        uri: GridSelection,
        spec: ExportSpec,
        mode: ExportMode,
        settings: GridSettings,
        outcome: ExportOutcome,
    ) = saveProject(uri, spec, mode, settings, outcome)

    /**
     * Entries come back in stored order, newest first. Missing fields read as an empty string or
     * 0.
     */
    fun loadRecentProjects(): List<SplitProjectEntry> =
        readProjects().map {
            SplitProjectEntry(it.optString("id"), it.optString("name"), it.optLong("updatedAt"))
        }

    fun recentProjects(): List<SplitProjectEntry> = loadRecentProjects()

    /** Restores a project's image and settings; fails when its image is gone. */
    fun loadDraft(projectId: String): DraftEntry {
        val json = readProjects().firstOrNull { it.optString("id") == projectId }
            ?: throw IllegalStateException("项目不存在")
        val file = File(json.optString("path"))
        // The project entry is left in place even when its image is gone; only removeProject or
        // trimming drops it.
        if (!file.exists()) throw IllegalStateException("原图已被清理")
        return DraftEntry(
            project = SplitProjectEntry(projectId, json.optString("name"), json.optLong("updatedAt")),
            image = selectionOf(file),
            spec = runCatching { ExportSpec.valueOf(json.optString("spec")) }.getOrDefault(ExportSpec.NINE_GRID),
            mode = runCatching { ExportMode.valueOf(json.optString("mode")) }.getOrDefault(ExportMode.MOMENTS_WINDOW),
            transform = GridSettings(
                json.optDouble("scale", 1.0).toFloat(),
                json.optDouble("offsetX", 0.0).toFloat(),
                json.optDouble("offsetY", 0.0).toFloat(),
            ),
        )
    }

    /** Forgets a project and deletes its copied image. */
    fun removeProject(projectId: String) {
        val projects = readProjects()
        // Every entry with this id has its files deleted. An unknown id deletes nothing and
        // rewrites the list unchanged.
        projects.filter { it.optString("id") == projectId }.forEach { deleteSource(it.optString("path")) }
        writeProjects(projects.filter { it.optString("id") != projectId })
    }

    private fun deleteSource(path: String) {
        // A blank path, as optString gives for a missing field, is skipped so that no unrelated
        // file is targeted.
        if (path.isBlank()) return
        File(path).delete()
        File("$path.name").delete()
    }

    private fun readProjects(): List<JSONObject> {
        // A stored value that does not parse as a JSON array reads as an empty list, and elements
        // that are not objects are skipped.
        val array = runCatching { JSONArray(prefs.getString(KEY_PROJECTS, "[]")) }.getOrElse { JSONArray() }
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
    }

    private fun writeProjects(projects: List<JSONObject>) {
        // apply() writes the preferences asynchronously, and later reads in this process already
        // see the new list.
        prefs.edit().putString(KEY_PROJECTS, JSONArray(projects).toString()).apply()
    }

    private companion object {
        const val KEY_PROJECTS = "projects"
        /**
         * This limit applies to both the list and the copied images: entries past it lose their
         * source files in saveProject.
         */
        const val MAX_PROJECTS = 10
    }
}
