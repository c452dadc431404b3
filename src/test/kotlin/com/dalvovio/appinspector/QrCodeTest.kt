package com.dalvovio.appinspector

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Scan a QR code, generate one: the scanner is the app's FastQrScanActivity. */
class QrCodeTest : AppTest() {
    private fun scanFromMenu(result: Intent) {
        acceptConsent()
        tap("扫一扫")
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals("com.dalvovio.feature.qrcode.FastQrScanActivity", started.intent.component?.className)
        shadowOf(rule.activity).receiveResult(started.intent, Activity.RESULT_OK, result)
        rule.waitForIdle()
    }

    @Test
    fun scannedTextOpensTheDecodeResult() {
        scanFromMenu(Intent().putExtra("fast_qr_scan_result", "https://example.com/hello"))
        waitForText("https://example.com/hello", substring = true)
        // 扫码 on the decode panel opens the camera view.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.CAMERA)
        rule.onAllNodesWithText("扫码").onLast().performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("正在启动相机…") or hasText("对准二维码，即可自动识别")).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Answers the image picker (GetContent) the screen just started with [uri]. */
    private fun pickImage(uri: Uri) {
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        shadowOf(rule.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        rule.waitForIdle()
    }

    /** The QR images the app saved to the album (Pictures/DalvoVio). */
    private fun savedCodes(): List<Uri> {
        val resolver = rule.activity.contentResolver
        val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.RELATIVE_PATH, MediaStore.Images.Media.IS_PENDING)
        return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c else null }
                .filter { it.getString(1).orEmpty().startsWith("Pictures/DalvoVio") && it.getInt(2) == 0 }
                .map { ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(0)) }.toList()
        }
    }

    @Test
    fun generatedCodesReadBackWithTheirStyleAndIcon() {
        val text = "BAR-42 扫码 https://bar.example/p?q=7"
        val resolver = rule.activity.contentResolver
        val logo = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "logo.png")
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/")
        })!!
        resolver.openOutputStream(logo)!!.use { Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        scanFromMenu(Intent().putExtra("fast_qr_scan_action", "generate"))
        waitForText("生成二维码")
        rule.onNode(hasSetTextAction()).performTextInput(text)
        rule.onAllNodesWithText("生成").onLast().performScrollTo().performClick()
        waitForText("复制内容")
        rule.onNodeWithContentDescription("二维码").assertExists()
        rule.onAllNodesWithText("不易识别", substring = true).assertCountEquals(0)
        // 圆点 with a centre icon: picking the icon makes the shown code again; it is saved.
        tap("圆点")
        tap("添加中心图标")
        pickImage(logo)
        waitForText("已添加中心图标")
        // The code is made again with the icon off the main thread: saved once it shows the icon.
        val code = rule.onNodeWithContentDescription("二维码").performScrollTo()
        rule.waitUntil(10_000) {
            code.captureToImage().asAndroidBitmap().let { it.getPixel(it.width / 2, it.height / 2) == Color.BLUE }
        }
        tap("保存")
        rule.waitUntil(10_000) { savedCodes().isNotEmpty() }
        val saved = resolver.openInputStream(savedCodes().single())!!.use { BitmapFactory.decodeStream(it) }
        // The icon sits in the middle at full size, not shrunk or dropped.
        assertEquals(Color.BLUE, saved.getPixel(saved.width / 2, saved.height / 2))
        assertEquals(Color.BLUE, saved.getPixel(saved.width * 41 / 100, saved.height / 2))
        // Dots: no dark run between the finder patterns and the icon is as wide as two touching
        // square modules (a module is about a fortieth of the width here).
        val longestRun = (saved.height * 26 / 100 until saved.height * 36 / 100).maxOf { y ->
            var run = 0
            (0 until saved.width).maxOf { x -> run = if (Color.red(saved.getPixel(x, y)) < 128) run + 1 else 0; run }
        }
        assertTrue("longest dark run $longestRun", longestRun < saved.width / 30)
        // The 识别 tab reads the saved code through the app's decoder.
        tap("识别")
        tap("相册")
        pickImage(savedCodes().single())
        waitForText(text)
    }
}
