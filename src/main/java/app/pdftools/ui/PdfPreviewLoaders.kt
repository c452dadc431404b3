package app.pdftools.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/** First page of a PDF file as a 420×580 preview, or null when it cannot be rendered. */
fun FileBitmapLoader(file: File): Bitmap? = renderPdfPage(file, 0, 420, 580)

/** One page (zero-based pageIndex) of a PDF file as a 180×270 thumbnail, or null. */
fun FilePageBitmapLoader(file: File, pageIndex: Int): Bitmap? = renderPdfPage(file, pageIndex, 180, 270)

/** Page count of a PDF file, or null when it cannot be opened. */
fun FileInfoLoader(file: File): Int? = runCatching {
    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
        PdfRenderer(descriptor).use { renderer -> renderer.pageCount }
    }
}.getOrNull()

/** One page (zero-based pageIndex) of the PDF behind a content uri as a 420×580 preview, or null. */
fun UriPreviewLoader(context: Context, uri: Uri, pageIndex: Int): Bitmap? = runCatching {
    context.contentResolver.openFileDescriptor(uri, "r")?.use { descriptor ->
        PdfRenderer(descriptor).use { renderer ->
            renderer.openPage(pageIndex).use { page ->
                val bitmap = Bitmap.createBitmap(420, 580, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                bitmap
            }
        }
    }
}.getOrNull()

/** An image uri decoded upright at about targetWidth pixels, or null. */
fun decodePreviewBitmap(context: Context, uri: Uri, targetWidth: Int): Bitmap? = loadScaledBitmap(context, uri, 0, targetWidth)
