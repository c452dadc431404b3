package app.homework.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color as AndroidColor
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.LruCache
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.RowScope
import app.theme.AppColors
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/** Rendered pages of one document, bounded in bytes. */
typealias PageCache = BitmapLruCache

/** First-page previews of picked PDFs. */
object PdfPreviewLoader {
    suspend fun getImage(context: Context, uri: Uri): Bitmap? =
        withContext(Dispatchers.IO) { pdfThumbnail(context, HomeworkBoxItem(uri, "", "application/pdf", 0L)) }
}

/** The first page of a picked PDF, 420 px on its longer side; null when it cannot be rendered. */
@Suppress("UNCHECKED_CAST")
suspend fun pdfThumbnail(context: Context, file: HomeworkBoxItem): Bitmap? = coroutineScope {
    (PdfRenderTask(context, file, null) as suspend CoroutineScope.() -> Bitmap?).invoke(this)
}

/** Reads how many pages a document has: PDFs are opened, any other file is one page. */
@Suppress("UNCHECKED_CAST")
suspend fun loadDocumentMetadata(
    file: File,
    isPdf: Boolean,
    pageCount: MutableState<Int?>,
    errorText: MutableState<String?>,
) {
    if (!isPdf) {
        pageCount.value = 1
        errorText.value = null
        return
    }
    val result = withContext(Dispatchers.IO, PdfPageCountLoader(file, null) as suspend CoroutineScope.() -> Result<Int>)
    result.onSuccess {
        pageCount.value = it
        errorText.value = null
    }.onFailure { errorText.value = "这份 PDF 暂时无法打开" }
}

/** Loads one page into [currentBitmap] through [pageCache]; see [CoverBitmapLoader]. */
suspend fun loadCoverBitmap(
    currentBitmap: MutableState<Bitmap?>,
    loading: MutableState<Boolean>,
    file: File,
    pageIndex: Int,
    pageCache: LruCache<Int, Bitmap>,
) = CoverBitmapLoader(currentBitmap, loading, file, pageIndex, pageCache)

/**
 * Renders one page of a file at a reading width of 1440 px: a PDF page, or the picture itself
 * sampled down to that width.
 */
fun loadCoverBitmap(file: File?, pageIndex: Int): Bitmap? {
    if (file == null || !file.isFile) return null
    val isPdf = file.extension.equals("pdf", ignoreCase = true) || file.inputStream().use { input ->
        val head = ByteArray(4)
        input.read(head) == 4 && String(head, Charsets.US_ASCII) == "%PDF"
    }
    if (!isPdf) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        val options = BitmapFactory.Options().apply {
            inSampleSize = 1
            while (max(bounds.outWidth, bounds.outHeight) / inSampleSize > READ_WIDTH * 2) inSampleSize *= 2
        }
        return BitmapFactory.decodeFile(file.absolutePath, options)
    }
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
        PdfRenderer(descriptor).use { renderer ->
            if (pageIndex !in 0 until renderer.pageCount) return null
            renderer.openPage(pageIndex).use { page ->
                val scale = READ_WIDTH.toFloat() / page.width
                Bitmap.createBitmap(
                    (page.width * scale).toInt().coerceAtLeast(1),
                    (page.height * scale).toInt().coerceAtLeast(1),
                    Bitmap.Config.ARGB_8888,
                ).also {
                    it.eraseColor(AndroidColor.WHITE)
                    page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }
            }
        }
    }
}

private const val READ_WIDTH = 1440

/** Page-number input of the reader's jump dialog. */
@Composable
fun dialogDialogInputs(
    value: String,
    onValueChange: (String) -> Unit,
    label: @Composable () -> Unit,
    singleLine: Boolean,
    placeholder: @Composable () -> Unit,
) {
    OutlinedTextField(value = value, onValueChange = onValueChange, label = label, singleLine = singleLine, placeholder = placeholder)
}

/** Texts of the reader's page indicator and jump dialog. */
object ButtonHelpers {
    @Composable
    fun PageIndicator(pageIndex: Int, total: Int) {
        Text("${pageIndex + 1} / $total", color = AppColors.textPrimary)
    }

    @Composable
    fun PageJumpTitle() {
        Text("跳到指定页")
    }

    @Composable
    fun PageNumberLabel() {
        Text("页码")
    }

    @Composable
    fun PageNumberPlaceholder(total: Int) {
        Text("1～$total")
    }
}

/** Buttons and labels of the reader. */
object ReaderControls {
    @Composable
    fun RetryLabel() {
        Text("重试")
    }

    @Composable
    fun ConfirmButton(onClick: () -> Unit, enabled: Boolean, content: @Composable RowScope.() -> Unit) {
        TextButton(onClick = onClick, enabled = enabled, content = content)
    }

    @Composable
    fun ConfirmLabel() {
        Text("跳转")
    }

    @Composable
    fun DismissButton(onClick: () -> Unit) {
        TextButton(onClick = onClick) { Text("取消") }
    }
}

/** Asks the page at [retry] to load again by bumping its counter. */
class PageRetryAction(private val retry: MutableState<Int>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        retry.value = retry.value + 1
    }
}
