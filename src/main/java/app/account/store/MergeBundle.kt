package app.account.store

import android.graphics.BitmapFactory
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory
import java.io.File

/**
 * Writes the files of an item, in order, into one PDF at [target]: PDF pages are copied and each
 * image becomes an A4 page with the picture fitted inside. The result is written to a temp file
 * first, so a failed merge never leaves a half-written target.
 */
fun mergeBundle(entries: List<Pair<File, String>>, target: File): File {
    val partial = File(target.parentFile, "${target.name}.part")
    val sources = mutableListOf<PDDocument>()
    try {
        PDDocument().use { output ->
            val merger = PDFMergerUtility()
            for ((file, mimeType) in entries) {
                if (mimeType == "application/pdf" || file.extension.equals("pdf", ignoreCase = true)) {
                    // Sources stay open until the output is saved, because appended pages still
                    // read from them.
                    val source = PDDocument.load(file)
                    sources += source
                    merger.appendDocument(output, source)
                } else {
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: error("无法读取图片")
                    val image = JPEGFactory.createFromImage(output, bitmap, 0.9f)
                    val page = PDPage(PDRectangle.A4)
                    output.addPage(page)
                    val box = page.mediaBox
                    val scale = minOf(box.width / bitmap.width, box.height / bitmap.height)
                    val width = bitmap.width * scale
                    val height = bitmap.height * scale
                    PDPageContentStream(output, page).use {
                        it.drawImage(image, (box.width - width) / 2, (box.height - height) / 2, width, height)
                    }
                    bitmap.recycle()
                }
            }
            output.save(partial)
        }
    } catch (e: Throwable) {
        partial.delete()
        throw e
    } finally {
        sources.forEach { it.close() }
    }
    target.delete()
    check(partial.renameTo(target)) { "资料保存失败" }
    return target
}
