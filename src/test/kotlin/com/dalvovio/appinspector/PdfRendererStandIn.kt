package com.dalvovio.appinspector

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.pdf.LoadParams
import android.graphics.pdf.RenderParams
import android.os.ParcelFileDescriptor
import androidx.test.core.app.ApplicationProvider
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.PDFRenderer
import java.io.FileInputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Host stand-in: Android's PdfRenderer reads and draws pages through the native pdfium library,
 * which Robolectric doesn't have (a document opens with no pages). This shadow of its processor,
 * android.graphics.pdf.PdfProcessor, does that work with pdfbox-android: page count and sizes in
 * points, and a page drawn into the bitmap where PdfRenderer would put it.
 */
@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
class PdfRendererStandIn {
    private var document: PDDocument? = null

    @Implementation
    protected fun __constructor__() {}

    @Implementation
    fun create(input: ParcelFileDescriptor, params: LoadParams?) {
        PDFBoxResourceLoader.init(ApplicationProvider.getApplicationContext())
        document?.close()
        document = PDDocument.load(FileInputStream(input.fileDescriptor).readBytes())
    }

    @Implementation
    fun getNumPages(): Int = document!!.numberOfPages

    @Implementation
    fun getPageWidth(index: Int): Int = document!!.getPage(index).mediaBox.width.toInt()

    @Implementation
    fun getPageHeight(index: Int): Int = document!!.getPage(index).mediaBox.height.toInt()

    @Implementation
    fun retainPage(index: Int) {}

    @Implementation
    fun releasePage(index: Int) {}

    /** As PdfRenderer.Page.render: the page maps through [transform], else fills [clip] or the bitmap. */
    @Implementation
    fun renderPage(index: Int, bitmap: Bitmap, clip: Rect?, transform: Matrix?, params: RenderParams?, renderFormFields: Boolean) {
        val page = RectF(0f, 0f, getPageWidth(index).toFloat(), getPageHeight(index).toFloat())
        val target = RectF(clip ?: Rect(0, 0, bitmap.width, bitmap.height))
        transform?.mapRect(target, page)
        val image = PDFRenderer(document).renderImage(index, target.width() / page.width())
        Canvas(bitmap).apply {
            clip?.let { clipRect(it) }
            drawBitmap(image, null, target, null)
        }
    }

    @Implementation
    fun scaleForPrinting(): Boolean = false

    @Implementation
    fun ensurePdfDestroyed() {
        document?.close()
        document = null
    }
}
