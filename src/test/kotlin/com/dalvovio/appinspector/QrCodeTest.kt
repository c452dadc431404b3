package com.dalvovio.appinspector

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J2 scan a QR code, J3 generate one: the scanner is the app's FastQrScanActivity. */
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
    }

    @Test
    fun generateMakesAQrImage() {
        scanFromMenu(Intent().putExtra("fast_qr_scan_action", "generate"))
        waitForText("生成二维码")
        rule.onNode(hasSetTextAction()).performTextInput("hello qr")
        rule.onAllNodesWithText("生成").onLast().performScrollTo().performClick()
        waitForText("复制内容")
        rule.onNodeWithContentDescription("二维码").assertExists()
    }
}
