/*
 * Writes three single-colour PNGs of different sizes to the cache folder and passes them to the
 * image-to-PDF tool as ClipData in the picker's result. The test then generates the PDF and
 * answers the save-as picker with a file in filesDir. The saved file must hold three pages and
 * begin with the %PDF- header. answerNextPicker is the shared step: it waits for the next activity
 * started for result and replies RESULT_OK with the given data.
 */
package com.dalvovio.appinspector

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** PDF tools: images picked in the app become one PDF, saved where the user chooses. */
class PdfToolsTest : AppTest() {
    /**
     * Returns a file Uri to the PNG, which the picker answer hands to the app.
     */
    private fun writeImage(name: String, color: Int, width: Int, height: Int): Uri {
        val file = File(rule.activity.cacheDir, name)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun answerNextPicker(data: Intent) {
        rule.waitUntil(5_000) { shadowOf(rule.activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        shadowOf(rule.activity).receiveResult(started.intent, Activity.RESULT_OK, data)
        rule.waitForIdle()
    }

    @Test
    fun imagesBecomeAPdfSavedToThePickedPlace() {
        val images = listOf(writeImage("a.png", Color.RED, 300, 400), writeImage("b.png", Color.BLUE, 400, 300), writeImage("c.png", Color.GREEN, 200, 200))
        acceptConsent()
        tap("PDF 工具")
        tap("图片合并 PDF")
        val picked = Intent().apply {
            // newRawUri starts the ClipData with the first image, and the rest are added as items,
            // so the clip holds all three in order.
            clipData = ClipData.newRawUri("images", images[0]).apply { images.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
        answerNextPicker(picked)
        waitForText("已选 3 张图片")
        // The button is enabled once every image has been checked.
        rule.waitUntil(10_000) { rule.onAllNodes(hasClickAction() and isEnabled() and hasText("生成 PDF")).fetchSemanticsNodes().isNotEmpty() }
        tap("生成 PDF")
        waitForText("PDF 已生成")
        tap("另存为…（写到用户选定位置）")
        val target = File(rule.activity.filesDir, "saved.pdf")
        answerNextPicker(Intent().setData(Uri.fromFile(target)))
        // Waits up to 10 seconds; length() is 0 while the file does not exist yet.
        rule.waitUntil(10_000) { target.length() > 0 }
        PDDocument.load(target).use { assertEquals(3, it.numberOfPages) }
        assertTrue(String(target.readBytes(), 0, 5) == "%PDF-")
    }
}
