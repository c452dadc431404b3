/*
 * Opens the app with a VIEW intent for a three-page PDF in the temp folder, removes page 2 through
 * the delete-pages screen, and checks that the new file in the cache's pdf_tools folder has two
 * pages.
 */
package com.dalvovio.appinspector

import android.content.Intent
import android.net.Uri
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test

/** PDF tools on a PDF another app opens with this one (VIEW): a page is taken out. */
class IncomingPdfTest : AppTest() {
    companion object {
        /**
         * The process id in the name keeps test processes that share the temp folder from using
         * the same file.
         */
        val source = File(System.getProperty("java.io.tmpdir"), "incoming-${ProcessHandle.current().pid()}.pdf")
    }

    override val launchIntent: Intent get() = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(source), "application/pdf")

    @Test
    fun theSelectedPageIsRemovedFromTheOpenedPdf() {
        PDDocument().use { doc -> repeat(3) { doc.addPage(PDPage()) }; doc.save(source) }
        acceptConsent()
        waitForText("删除 PDF 页面")
        tap("第 2 页")
        tap("生成新 PDF（删除 1 页）")
        waitForText("PDF 已生成")
        // single() fails the test if pdf_tools holds no file starting with pages_, or more than
        // one.
        val output = File(rule.activity.cacheDir, "pdf_tools").listFiles()!!.single { it.name.startsWith("pages_") }
        PDDocument.load(output).use { assertEquals(2, it.numberOfPages) }
        source.delete()
    }
}
