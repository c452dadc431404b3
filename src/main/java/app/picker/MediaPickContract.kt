/*
 * Builds the intent for picking images or videos and turns the picker's result into a list of
 * URIs. createIntent tries the system photo picker first, then an ACTION_PICK intent aimed at the
 * best-scoring preinstalled gallery handler, and last the document picker. parseResult reads URIs
 * from whichever of these answered. mediaKind chooses both the visual-media type and the MIME
 * string, and maxItems limits the multi-select picker, sets ALLOW_MULTIPLE and caps the parsed
 * list.
 */
package app.picker

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

open class MediaPickContract(
    val maxItems: Int,
    val mediaKind: MediaKind,
    val allowMultiple: Boolean
) : ActivityResultContract<Unit, List<Uri>>() {

    init {
        // Checked at construction, so 0 or 101 throws IllegalArgumentException before any intent
        // is built.
        require(maxItems in 1..100) { "maxItems must be between 1 and 100" }
    }

    /**
     * The wildcard MIME type is shared by the gallery intent and the document-picker fallback.
     */
    fun getMimeType(): String {
        return when (mediaKind) {
            MediaKind.IMAGE -> "image/*"
            MediaKind.VIDEO -> "video/*"
        }
    }

    final override fun createIntent(context: Context, input: Unit): Intent {
        val visualType = when (mediaKind) {
            MediaKind.IMAGE -> ActivityResultContracts.PickVisualMedia.ImageOnly
            MediaKind.VIDEO -> ActivityResultContracts.PickVisualMedia.VideoOnly
        }
        val request = PickVisualMediaRequest(visualType)

        // Priority 1: native system picker.
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context) && maxItems == 1) {
            return ActivityResultContracts.PickVisualMedia().createIntent(context, request)
        }
        // Reached only when maxItems is at least 2, which the multi-select picker requires.
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context)) {
            return ActivityResultContracts.PickMultipleVisualMedia(maxItems).createIntent(context, request)
        }

        // Priority 2: a system gallery app.
        val pickIntent = Intent(Intent.ACTION_PICK).apply {
            val dataUri = when (mediaKind) {
                MediaKind.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                MediaKind.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
            setDataAndType(dataUri, getMimeType())
            // True only when maxItems is above 1, so a single-item contract asks the gallery for
            // one item.
            putExtra("android.intent.extra.ALLOW_MULTIPLE", maxItems > 1)
            // The read grant lets this app open the content URIs the gallery returns.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        val pm = context.packageManager
        // MATCH_DEFAULT_ONLY keeps only handlers that accept implicit intents with
        // CATEGORY_DEFAULT.
        @Suppress("DEPRECATION")
        val resolved = pm.queryIntentActivities(pickIntent, PackageManager.MATCH_DEFAULT_ONLY)

        // Rank system handlers by gallery keywords in their component name and label,
        // skipping document/file pickers and this app itself.
        val best = resolved.mapNotNull { info ->
            val activityInfo = info.activityInfo ?: return@mapNotNull null
            val pkg = activityInfo.packageName ?: ""
            val cls = activityInfo.name ?: ""
            // Package and class are joined and lowercased so one keyword check covers both.
            val key = "$pkg $cls".lowercase()
            // A label that fails to load becomes empty, so the handler can still score on its key.
            val label = runCatching { info.loadLabel(pm).toString() }.getOrDefault("")
            val lower = label.lowercase()

            // Only preinstalled or updated system apps pass this flag test.
            val isSystem = (activityInfo.applicationInfo.flags and
                (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0
            val looksLikeDocUi = listOf("documentsui", "document", "filemanager", "file_manager", "filepicker", "resolver")
                .any { key.contains(it) } || listOf("文件管理", "文件", "文档").any { label.contains(it) }
            if (!isSystem || looksLikeDocUi || pkg == context.packageName) return@mapNotNull null

            // Each keyword adds once, however often it appears: a key containing "photos" also
            // contains "photo", scoring 80, and a label containing "gallery" adds 100 more.
            val score = (listOf("gallery", "photos", "photo", "album").count { key.contains(it) } * 40) +
                (listOf("图库", "相册", "照片", "gallery", "photos").count { lower.contains(it) } * 100)
            // Handlers with no keyword hit are dropped; the rest sort by highest score, then by
            // package name ascending.
            if (score <= 0) null else Triple(score, pkg, cls)
        }.sortedWith(compareByDescending<Triple<Int, String, String>> { it.first }.thenBy { it.second }).firstOrNull()

        // The chosen handler is set as an explicit component on a copy of pickIntent, keeping its
        // data, type, extra and flag.
        val selectedIntent = best?.let { Intent(pickIntent).setComponent(ComponentName(it.second, it.third)) }

        // Fallback: document picker.
        if (selectedIntent == null) {
            // Used only when no system handler scored above zero.
            val fallbackIntent = if (maxItems == 1) {
                ActivityResultContracts.OpenDocument().createIntent(context, arrayOf(getMimeType()))
            } else {
                ActivityResultContracts.OpenMultipleDocuments().createIntent(context, arrayOf(getMimeType()))
            }
            return fallbackIntent
        }

        return selectedIntent
    }

    final override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
        // A cancelled pick or a missing result intent yields an empty list.
        if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
        val uris = buildList {
            // clip data is read before data, and both may carry the same URI.
            intent.clipData?.let { clip -> for (i in 0 until clip.itemCount) add(clip.getItemAt(i).uri) }
            intent.data?.let { add(it) }
        }
        // distinct keeps the first occurrence, so order from the clip data is preserved.
        val unique = uris.distinct()
        // Unique URIs are cut to maxItems, whether or not allowMultiple is set, since some
        // pickers do not cap the count.
        return unique.take(maxItems)
    }
}
