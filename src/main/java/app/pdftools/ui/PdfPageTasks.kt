package app.pdftools.ui

import android.net.Uri
import android.provider.OpenableColumns
import app.pdf.PdfTools
import com.dalvovio.feature.pdftools.PdfToolsViewModel
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import kotlinx.coroutines.flow.update
import java.io.File

/**
 * Copies the picked PDF into the work directory and counts its pages. The copy is removed when
 * the PDF cannot be read.
 */
internal class LoadPdfPagesTask(
    private val pdf: PdfTools,
    private val uri: Uri
) {
    fun invoke(): OrganizerDocument {
        val resolver = pdf.context!!.contentResolver
        val name = runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        }.getOrNull() ?: uri.lastPathSegment?.substringAfterLast('/') ?: "document.pdf"
        val copy = File(pdf.workDirectory, "source_" + System.nanoTime() + ".pdf")
        try {
            val input = resolver.openInputStream(uri) ?: error("无法打开 PDF")
            input.use { stream -> copy.outputStream().use { stream.copyTo(it) } }
            val pages = PDDocument.load(copy, MemoryUsageSetting.setupMainMemoryOnly()).use { it.numberOfPages }
            if (pages <= 0) error("PDF 没有页面")
            return OrganizerDocument(copy, name, pages)
        } catch (error: Throwable) {
            copy.delete()
            throw error
        }
    }
}

/**
 * Writes a new PDF without the given 1-based pages; the other pages keep their order.
 */
internal class ProcessFilesTask(
    private val pages: List<Int>,
    private val pdf: PdfTools,
    private val document: OrganizerDocument,
    private val progress: (Int, Int) -> Unit
) {
    suspend fun invoke(): List<File> {
        val kept = (1..document.pageCount).filter { it !in pages }
        val output = pdf.createOutputFile("pages")
        pdf.writeSelectedPages(document.sourceFile, kept.map { it - 1 }, output, progress)
        return listOf(output)
    }
}

/**
 * Writes a new PDF made of the given 1-based pages, in the order given.
 */
internal class MergeFilesTask(
    private val pages: List<Int>,
    private val document: OrganizerDocument,
    private val pdf: PdfTools,
    private val progress: (Int, Int) -> Unit
) {
    suspend fun invoke(): List<File> {
        val output = pdf.createOutputFile("pages")
        pdf.writeSelectedPages(document.sourceFile, pages.map { it - 1 }, output, progress)
        return listOf(output)
    }
}

/**
 * Shows the page progress of a running export as the status line, e.g. "3/10".
 */
internal class ProgressCallback(
    private val viewModel: PdfToolsViewModel
) : (Int, Int) -> Unit {
    override fun invoke(done: Int, total: Int) {
        viewModel.state.update { it.copy(status = "$done/$total") }
    }
}
